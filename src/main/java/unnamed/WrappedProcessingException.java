/*
 * Checked exception that passes a message and its cause straight to Exception.
 */
package unnamed;

public class WrappedProcessingException extends Exception {
    public WrappedProcessingException(String str, Throwable th) {
        super(str, th);
    }
}
