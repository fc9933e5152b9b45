/*
 * A checked exception built from a message or a cause, each passed unchanged to Exception.
 */
package unnamed;

/**
 * Thrown by a result callback to signal that handling the result failed.
 */
public class CallbackException extends Exception {
    public CallbackException(String message) {
        super(message);
    }

    public CallbackException(Throwable cause) {
        super(cause);
    }
}
