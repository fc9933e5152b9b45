/*
 * Pairs a shadow flag with the flat relight parameter array; the array is kept by reference, and
 * its length is not checked.
 */
package unnamed;

/**
 * Relight settings for RelightRenderer. params holds uLook (gain, rim, 0, 0) and then, per light,
 * position, colour and kind: 40 floats in all.
 */
public final class Shading {
    /** Whether the person's matte shapes the light. */
    public final boolean castShadows;
    public final float[] params;

    public Shading(boolean castShadows, float[] params) {
        this.castShadows = castShadows;
        this.params = params;
    }
}
