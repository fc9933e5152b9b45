/*
 * One action applied to a single listener; a listener set calls it once for each listener.
 */
package unnamed;

/** An event handed to each registered listener in turn. */
public interface ListenerEvent {
    void invoke(Object listener);
}
