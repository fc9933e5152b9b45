/*
 * An immutable description of a transition: shader name, duration and the parameter data its
 * programs read. The untyped lists may be null where the field comments allow.
 */
package unnamed;

import java.util.List;

/**
 * The transition into a clip: the shader name, its duration and the parameter rows that drive it.
 */
public final class Keyframe {
    public final String shader;
    public final long durationMs;
    /** Four shader parameters. */
    public final float[] params;
    /** The optional parameter row for the plain transition program, or null. */
    public final float[] capcut;
    /** Per-step parameter rows for QuadRenderProgram, or null. */
    public final List frames;
    /** Image paths drawn over the blend, five values each in overlayRows. */
    public final List overlayAtlases;
    /**
     * Indexed together with overlayAtlases, with five values per path in the same order.
     */
    public final List overlayRows;

    public Keyframe(String shader, long durationMs, float[] params, float[] capcut, List frames, List overlayAtlases, List overlayRows) {
        this.shader = shader;
        this.durationMs = durationMs;
        this.params = params;
        this.capcut = capcut;
        this.frames = frames;
        this.overlayAtlases = overlayAtlases;
        this.overlayRows = overlayRows;
    }
}
