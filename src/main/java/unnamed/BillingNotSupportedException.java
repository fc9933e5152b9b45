/*
 * An unchecked exception with a fixed message, thrown when in-app billing is unavailable.
 */
package unnamed;

/** The billing app does not support in-app billing. */
public final class BillingNotSupportedException extends IllegalStateException {
    public BillingNotSupportedException() {
        super("In-app billing is not supported");
    }
}
