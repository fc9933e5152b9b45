/*
 * A subclass of ForwardingStub that adds nothing and passes its callback to the parent.
 */
package unnamed;

/** The binder an older remote service answers through; it answers as ForwardingStub does. */
public final class LegacyForwardingStub extends ForwardingStub {
    public LegacyForwardingStub(ResponseCallback callback) {
        super(callback);
    }
}
