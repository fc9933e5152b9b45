/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package unnamed;

/** An error reported by the login platform's SDK (the FacebookException role). */
public class PlatformException extends RuntimeException {
    public PlatformException(String message) {
        super(message);
    }
}
