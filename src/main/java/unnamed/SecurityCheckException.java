/*
 * An IllegalStateException with a fixed message, so callers can catch this failure specifically.
 */
package unnamed;

/** A billing broadcast came without the expected secure key. */
public final class SecurityCheckException extends IllegalStateException {
    public SecurityCheckException() {
        super("Billing broadcast failed the security check");
    }
}
