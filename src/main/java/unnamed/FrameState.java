/*
 * An immutable snapshot of one draw time; layerKey, pivot, scale and the pose, name and bone lists
 * travel alongside the blend.
 */
package unnamed;

import java.util.List;

/**
 * What TileRenderer draws at one time: clip fromIndex blended into toIndex by blend, with the
 * transition's shader and parameter rows. A blend of -1 with equal indices means no transition.
 */
public final class FrameState {
    public final int fromIndex;
    public final int toIndex;
    public final float blend;
    public final String layerKey;
    public final float[] pivot;
    public final float[] scale;
    public final List poses;
    public final List names;
    public final List bones;

    public FrameState(int fromIndex, int toIndex, float blend, String layerKey, float[] pivot, float[] scale, List poses, List names, List bones) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.blend = blend;
        this.layerKey = layerKey;
        this.pivot = pivot;
        this.scale = scale;
        this.poses = poses;
        this.names = names;
        this.bones = bones;
    }

    public boolean isBlended() {
        // This looks only at the indices, not at blend, so equal indices mean no transition
        // whatever blend holds.
        return fromIndex != toIndex;
    }
}
