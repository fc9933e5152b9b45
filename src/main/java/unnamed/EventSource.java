/*
 * Separates where events come from and the single handler method that receives each payload.
 */
package unnamed;

/** A source of events and the handler their payloads are sent to. */
public interface EventSource {
    /** Takes the payload of one event. */
    interface Handler {
        void dispatch(Object payload);
    }

    Handler getHandler();
}
