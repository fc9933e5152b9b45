/*
 * report never returns, since it always throws. warn only logs at warning level under the tag
 * ErrorLog and then returns.
 */
package unnamed;

/** Failure reports that end the current operation. */
public final class ErrorLog {
    private ErrorLog() {
    }

    /** Reports an operation that cannot be done: throws UnsupportedOperationException with the message. */
    public static void report(String message) {
        throw new UnsupportedOperationException(message);
    }

    /** Logs a warning that does not end the operation. */
    public static void warn(String message) {
        android.util.Log.w("ErrorLog", message);
    }
}
