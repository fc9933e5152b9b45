/*
 * Adds nothing to RtspError but its type, which carries the retry signal.
 */
package unnamed;

/** A SETUP over UDP was refused; the session should be set up again over TCP. */
public final class TcpFallbackError extends RtspError {
    public TcpFallbackError(String message) {
        super(message);
    }
}
