/*
 * Unchecked exception carrying only a message, with no fields beyond those of RuntimeException.
 */
package unnamed;

/** Every encoder failed, but only with errors that may pass when the export is tried again. */
public final class TransientExportException extends RuntimeException {
    public TransientExportException(String message) {
        super(message);
    }
}
