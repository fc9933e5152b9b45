/*
 * Only the extractor is made here, sized to the frame; band and predictor are shared objects
 * passed in and kept as they are.
 */
package unnamed;

/**
 * A matte refiner taught from key frames: builder picks the unsure band of a frame and builds its
 * descriptors, band holds the background plate those descriptors use, and predictor is the
 * trained network that turns descriptors into alphas (its parallelForward), writing them to
 * scratch, which the caller grows as needed.
 */
public final class MatteRefiner {
    public final BandFeatureExtractor builder;
    public final TaggedHolder band;
    public final MultiRoleHolder predictor;
    public float[] scratch = new float[0];

    public MatteRefiner(int width, int height, TaggedHolder band, MultiRoleHolder predictor) {
        this.builder = new BandFeatureExtractor(width, height);
        this.band = band;
        this.predictor = predictor;
    }

    /** Frees the working buffers; they grow again if the refiner is used afterwards. */
    public void close() {
        // Empty arrays rather than null, so reading their length after close does not throw; band
        // and predictor are left untouched.
        builder.features = new float[0];
        builder.indices = new int[0];
        scratch = new float[0];
    }
}
