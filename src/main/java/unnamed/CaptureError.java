/*
 * code travels beside the message and cause, which go unchanged to Exception.
 */
package unnamed;

/** A failed image capture, with its error code. */
public final class CaptureError extends Exception {
    public final int code;

    public CaptureError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
