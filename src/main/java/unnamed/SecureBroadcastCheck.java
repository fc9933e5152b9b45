/*
 * The keyed variant of the billing broadcast check; it holds only the expected key.
 */
package unnamed;

/** Billing broadcasts must carry this key in their "secure" extra. */
public final class SecureBroadcastCheck extends SecurityCheck {
    public final String secureBroadcastKey;

    public SecureBroadcastCheck(String secureBroadcastKey) {
        this.secureBroadcastKey = secureBroadcastKey;
    }
}
