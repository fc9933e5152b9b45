/*
 * Immutable holder of a half-open source-time span and its Shading. It does not check that startUs
 * comes before endUs.
 */
package unnamed;

/**
 * Relight settings active from startUs (inclusive) to endUs (exclusive) of a clip's source time.
 */
public final class TimeSpan {
    public final long startUs;
    public final long endUs;
    public final Shading shading;

    public TimeSpan(long startUs, long endUs, Shading shading) {
        this.startUs = startUs;
        this.endUs = endUs;
        this.shading = shading;
    }
}
