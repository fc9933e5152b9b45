/*
 * Holds a pose detector's mode and acceleration config as immutable fields copied from a Builder.
 * d() turns existing options back into a Builder, and c() uses that Builder to derive new options
 * that differ only in config name and benchmark flag, leaving the original unchanged.
 */
package unnamed;

/**
 * Options of a pose detector in the pose benchmark: the detector mode, and the acceleration config
 * the detector runs with.
 */
public final class PoseOptions {

    /** The detector mode: 1 for a stream of frames, 2 for single images. */
    public final int mode;
    /** The name of the acceleration config these options run with, or null for none. */
    public final String f;
    /** Whether the config is run to be benchmarked. */
    public final boolean benchmark;

    public PoseOptions(Builder builder) {
        this.mode = builder.a;
        this.f = builder.config;
        this.benchmark = builder.benchmark;
    }

    /** These options under the acceleration config named configName. */
    public PoseOptions c(String configName, boolean benchmark) {
        // Starting from d() keeps this object's mode; only the config name and the benchmark flag
        // are replaced in the copy.
        Builder builder = d();
        builder.config = configName;
        builder.benchmark = benchmark;
        return new PoseOptions(builder);
    }

    /** A builder that starts from these options. */
    public Builder d() {
        Builder builder = new Builder();
        builder.a = mode;
        builder.config = f;
        builder.benchmark = benchmark;
        return builder;
    }

    @Override
    public String toString() {
        return "PoseOptions{mode=" + mode + ", config=" + f + ", benchmark=" + benchmark + "}";
    }

    /** Builds PoseOptions; a is the detector mode, stream mode (1) unless set. */
    public static final class Builder {
        public int a = 1;
        String config;
        boolean benchmark;
    }
}
