/*
 * An immutable span with its config. Because the range is half-open, a range ending at 2000000 and
 * one starting there do not overlap. toString lists all three fields.
 */
package unnamed;

/**
 * An effect config active from startUs (inclusive) to endUs (exclusive) on the timeline.
 */
public final class TimeRange {
    public final long startUs;
    public final long endUs;
    public final ShaderConfig config;

    public TimeRange(long startUs, long endUs, ShaderConfig config) {
        this.startUs = startUs;
        this.endUs = endUs;
        this.config = config;
    }

    @Override
    public String toString() {
        return "TimeRange(startUs=" + startUs + ", endUs=" + endUs + ", config=" + config + ")";
    }
}
