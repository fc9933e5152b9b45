/*
 * Unchecked exception with a fixed message; because it is an IllegalStateException subtype,
 * catches of IllegalStateException also catch it.
 */
package unnamed;

/** The billing app supports in-app billing but not subscriptions. */
public final class SubscriptionNotSupportedException extends IllegalStateException {
    public SubscriptionNotSupportedException() {
        super("Subscriptions are not supported");
    }
}
