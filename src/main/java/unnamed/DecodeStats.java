/*
 * An immutable record of one decode test; the elapsed time is in nanoseconds while the PTS span is
 * in microseconds, and error holds text, not an exception.
 */
package unnamed;

/** The outcome of a timed decode test: frames out, time taken, PTS span, and any error. */
public final class DecodeStats {
    public final int frameCount;
    public final long elapsedNanos;
    public final long ptsSpanMicros;
    public final boolean endOfStream;
    public final String error;
    public final boolean busy;

    public DecodeStats(int frameCount, long elapsedNanos, long ptsSpanMicros, boolean endOfStream, String error, boolean busy) {
        this.frameCount = frameCount;
        this.elapsedNanos = elapsedNanos;
        this.ptsSpanMicros = ptsSpanMicros;
        this.endOfStream = endOfStream;
        this.error = error;
        this.busy = busy;
    }
}
