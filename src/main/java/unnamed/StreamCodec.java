/*
 * Holds the two ends of one HTTP/1 exchange: cancel closes the connection and drops any
 * IOException, while finish flushes the buffered request and rethrows a failure unchecked. state
 * is a public counter for callers to set, and nothing here changes it.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import okio.BufferedSink;

/**
 * The HTTP/1 codec of one exchange: it writes the request through sink over connection. state
 * follows the exchange (3 once the request body is written).
 */
public final class StreamCodec {
    public final BufferedSink sink;
    public final Closeable connection;
    public int state;

    public StreamCodec(BufferedSink sink, Closeable connection) {
        this.sink = sink;
        this.connection = connection;
    }

    /** Ends the exchange at once by closing its connection. */
    public void cancel() {
        try {
            this.connection.close();
        } catch (IOException ignored) {
            // Cancelling only needs the connection gone.
        }
    }

    /** Sends whatever of the request is still buffered. */
    public void finish() {
        try {
            this.sink.flush();
        } catch (IOException e) {
            // Rethrown as UncheckedIOException, with the original as its cause.
            throw new java.io.UncheckedIOException(e);
        }
    }
}
