/*
 * Downsampling options that choose a scale factor from the source and requested sizes, filling or
 * fitting by kind.
 */
package unnamed;

/**
 * The two image downsampling strategies. Kind 0 (the default) fills the requested size and may
 * crop: it scales by the larger of the width and height ratios. Kind 1 fits inside the requested
 * size: it scales by the smaller ratio.
 */
public final class SamplingStrategy extends DownsampleOptions {
    /** Sample size rounding that favours quality: the sample size may leave the image larger. */
    public static final int ROUNDING_QUALITY = 1;

    public final int kind;

    public SamplingStrategy(int kind) {
        this.kind = kind;
    }

    @Override
    public int computeSampleSize(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        return ROUNDING_QUALITY;
    }

    @Override
    public float computeScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        // The float cast avoids integer division, which would turn any ratio below one into zero;
        // a zero source size gives infinity or NaN.
        float widthRatio = requestedWidth / (float) sourceWidth;
        float heightRatio = requestedHeight / (float) sourceHeight;
        // Example: source 200x100 and requested 100x100 give ratios 0.5 and 1.0. Kind 0 returns
        // 1.0, so the height fills and the width overflows; any other kind returns 0.5.
        return this.kind == 0 ? Math.max(widthRatio, heightRatio) : Math.min(widthRatio, heightRatio);
    }
}
