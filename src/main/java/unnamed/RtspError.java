/*
 * Checked exception built from either a message or a cause; when built from a cause, getMessage
 * returns that cause's toString.
 */
package unnamed;

/** An RTSP request failed or its reply could not be handled. */
public class RtspError extends Exception {
    public RtspError(String message) {
        super(message);
    }

    public RtspError(Throwable cause) {
        super(cause);
    }
}
