/*
 * post passes the event straight to the set's send and keeps no state.
 */
package unnamed;

/** Sends events to listener sets. */
public final class EventBus {
    private EventBus() {
    }

    public static void post(ListenerSet listeners, Event event) {
        listeners.send(event);
    }
}
