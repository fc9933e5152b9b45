/*
 * Wraps one final output stream; writing to it and closing it happen elsewhere.
 */
package unnamed;

import java.io.OutputStream;

/** Where an RTSP connection's outgoing bytes are written. */
public final class OutputChannel {
    public final OutputStream stream;

    public OutputChannel(OutputStream stream) {
        this.stream = stream;
    }
}
