/*
 * A single-method callback; an implementation must accept a null cause.
 */
package unnamed;

/** Told of a session error: its message and cause (may be null). */
public interface ErrorCallback {
    void onError(String message, Throwable cause);
}
