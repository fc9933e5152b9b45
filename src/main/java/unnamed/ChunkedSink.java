/*
 * Frames a request body in HTTP chunked transfer coding on the connection's buffered sink: each
 * non-empty write becomes a hex length line, the bytes and a CRLF, and close writes the
 * zero-length terminating chunk. A ForwardingTimeout wraps the sink's timeout so close can detach
 * it, after which the connection's state is set to 3.
 */
package unnamed;

import okio.BufferedSink;
import okio.ForwardingTimeout;
import okio.Timeout;

/**
 * An HTTP body with alternating chunk sizes and chunk bodies.
 */
public final class ChunkedSink implements Sink {
    public final StreamCodec connection;
    public final ForwardingTimeout timeoutDelegate;
    public boolean closed;

    public ChunkedSink(StreamCodec connection) {
        this.connection = connection;
        this.timeoutDelegate = new ForwardingTimeout(((BufferedSink) connection.sink).timeout());
    }

    @Override
    public Timeout timeout() {
        return timeoutDelegate;
    }

    @Override
    public void write(okio.Buffer source, long byteCount) throws java.io.IOException {
        BufferedSink bufferedSink = (BufferedSink) connection.sink;
        if (closed) {
            CueFunctions.throwIllegalState("closed");
            return;
        }
        // Skipped because a zero-length chunk would mark the end of the body.
        if (byteCount == 0) return;

        // For example, 26 bytes are framed as "1a\r\n", the bytes, then "\r\n".
        bufferedSink.writeHexadecimalUnsignedLong(byteCount);
        bufferedSink.writeUtf8("\r\n");
        bufferedSink.write(source, byteCount);
        bufferedSink.writeUtf8("\r\n");
    }

    @Override
    public synchronized void flush() throws java.io.IOException {
        if (closed) return;
        ((BufferedSink) connection.sink).flush();
    }

    @Override
    public synchronized void close() throws java.io.IOException {
        if (closed) return;
        closed = true;
        ((BufferedSink) connection.sink)
                .writeUtf8("0\r\n" // Last chunk. This required body has no trailer.
                + "\r\n");
        ForwardingTimeout forwardingTimeout = this.timeoutDelegate;
        Timeout delegate = forwardingTimeout.delegate();
        // Timeout.NONE goes in before the old delegate's deadline and timeout are cleared, so
        // later writers on the underlying sink no longer carry this body's limits.
        forwardingTimeout.setDelegate(Timeout.NONE);
        delegate.clearDeadline();
        delegate.clearTimeout();
        connection.state = 3;
    }
}
