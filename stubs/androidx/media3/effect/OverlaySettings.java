/*
 * Stand-in for androidx.media3's OverlaySettings (media3-effect is not served): how one input is
 * placed over the output frame (opacity, anchors, scale, rotation), as a data holder.
 */
package androidx.media3.effect;

import android.util.Pair;

public final class OverlaySettings {
    public final float alphaScale;
    public final Pair<Float, Float> backgroundFrameAnchor;
    public final Pair<Float, Float> overlayFrameAnchor;
    public final Pair<Float, Float> scale;
    public final float rotationDegrees;

    public OverlaySettings(float alphaScale, Pair<Float, Float> backgroundFrameAnchor, Pair<Float, Float> overlayFrameAnchor,
            Pair<Float, Float> scale, float rotationDegrees) {
        this.alphaScale = alphaScale;
        this.backgroundFrameAnchor = backgroundFrameAnchor;
        this.overlayFrameAnchor = overlayFrameAnchor;
        this.scale = scale;
        this.rotationDegrees = rotationDegrees;
    }
}
