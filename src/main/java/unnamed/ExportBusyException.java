/*
 * A checked exception, so callers must catch or declare it. It carries only a message.
 */
package unnamed;

/** Thrown when an export is asked for while another one is still running. */
public final class ExportBusyException extends Exception {
    public ExportBusyException(String message) {
        super(message);
    }
}
