/*
 * A checked exception with one fixed message and no cause.
 */
package unnamed;

/** Thrown between frames when an export has been cancelled. */
public final class ExportCancelledException extends Exception {
    public ExportCancelledException() {
        super("export cancelled");
    }
}
