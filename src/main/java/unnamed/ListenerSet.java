/*
 * Keeps listeners in a copy-on-write set, so send can iterate while listeners are being added.
 * After release, the set is empty and later add and send calls do nothing.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/** Listeners that events are sent to, in order; after release nothing more is sent. */
public final class ListenerSet {
    /**
     * Iteration follows insertion order over a snapshot, so a listener added during a send is not
     * called in that pass; adding the same listener twice keeps one entry.
     */
    public final CopyOnWriteArraySet<Object> observers = new CopyOnWriteArraySet<>();
    private boolean released;

    public void add(Object listener) {
        if (!released) {
            observers.add(listener);
        }
    }

    public void send(ListenerEvent event) {
        if (released) {
            return;
        }
        for (Object listener : observers) {
            event.invoke(listener);
        }
    }

    public void release() {
        released = true;
        observers.clear();
    }
}
