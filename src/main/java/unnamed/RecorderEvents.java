/*
 * Sends recording errors to the state stream handler.
 */
package unnamed;

/** Where a recording reports its states and its errors. */
public final class RecorderEvents {
    public final RecorderStateStreamHandler stateSink;

    public RecorderEvents(RecorderStateStreamHandler stateSink) {
        this.stateSink = stateSink;
    }

    public void onError(Exception error) {
        // Posted to the main thread by the handler, not delivered at once.
        stateSink.emitError(error);
    }
}
