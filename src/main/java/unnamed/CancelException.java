/*
 * A checked exception carrying only a message, passed unchanged to Exception.
 */
package unnamed;

/** A camera control operation that was cancelled: the camera closed, or a newer request replaced it. */
public final class CancelException extends Exception {
    public CancelException(String message) {
        super(message);
    }
}
