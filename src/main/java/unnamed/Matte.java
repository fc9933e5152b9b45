/*
 * The array and values are kept as passed, not copied. With blur 0.02 on a frame 1080 pixels wide,
 * the sigma is 21.6 pixels.
 */
package unnamed;

/**
 * A "room" of captions.json: per-frame strength of the blurred, dimmed backdrop behind the
 * person, drawn before the frame sequence at sequenceIndex.
 */
public final class Matte {
    public final float[] opacity;
    /** Blur sigma as a fraction of the width. */
    public final float blur;
    public final float dim;
    public final int sequenceIndex;

    public Matte(float[] opacity, float blur, float dim, int sequenceIndex) {
        this.opacity = opacity;
        this.blur = blur;
        this.dim = dim;
        this.sequenceIndex = sequenceIndex;
    }
}
