/*
 * A final wrapper around a single SinkHolder, set once at construction.
 */
package unnamed;

/**
 * Holds the sink side of a recording: where streamed chunks go.
 */
public final class OutputHolder {
    public final SinkHolder sinkHolder;

    public OutputHolder(SinkHolder sinkHolder) {
        this.sinkHolder = sinkHolder;
    }
}
