/*
 * Checked exception for encoding failures, built from either a message or a wrapped cause.
 */
package unnamed;

public class EncodingException extends Exception {
    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(Throwable cause) {
        super(cause);
    }
}
