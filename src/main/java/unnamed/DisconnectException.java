/*
 * An IllegalStateException with a fixed message, so code that catches IllegalStateException also
 * catches a lost billing connection.
 */
package unnamed;

/** The billing service is not connected, or the connection was lost. */
public final class DisconnectException extends IllegalStateException {
    public DisconnectException() {
        super("Billing service is not connected");
    }
}
