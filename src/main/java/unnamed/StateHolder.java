/*
 * Keeps the dispatcher's payload, read once at construction and cast to DispatchPayload.
 */
package unnamed;

public final class StateHolder {
    public final DispatchPayload state;

    public StateHolder(ResourceDispatcher resourceDispatcher) {
        this.state = (DispatchPayload) resourceDispatcher.payload;
    }
}
