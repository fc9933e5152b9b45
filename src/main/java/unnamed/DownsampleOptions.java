/*
 * Abstract downsampling policy whose subclasses compute a sample size and a scale factor from four
 * integer sizes. The static block creates two SamplingStrategy instances and registers the one
 * built with 0 as the default value of the DOWNSAMPLE_STRATEGY option key.
 */
package unnamed;

public abstract class DownsampleOptions {
    public static final boolean ALLOW_HARDWARE = true;
    public static final DownsampleStrategyKey DOWNSAMPLE_STRATEGY;
    public static final SamplingStrategy SAMPLING_DEFAULT;
    public static final SamplingStrategy SAMPLING_SCALE;

    public abstract int computeSampleSize(int i, int i2, int i3, int i4);

    public abstract float computeScaleFactor(int i, int i2, int i3, int i4);

    static {
        SamplingStrategy defaultStrategy = new SamplingStrategy(0);
        SAMPLING_SCALE = new SamplingStrategy(1);
        SAMPLING_DEFAULT = defaultStrategy;
        DOWNSAMPLE_STRATEGY = DownsampleStrategyKey.create("com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy", defaultStrategy);
    }
}
