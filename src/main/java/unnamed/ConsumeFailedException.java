/*
 * Unchecked, so it needs no throws clause, and its message is fixed.
 */
package unnamed;

/** The billing app did not consume the purchase. */
public final class ConsumeFailedException extends IllegalStateException {
    public ConsumeFailedException() {
        super("Consume failed");
    }
}
