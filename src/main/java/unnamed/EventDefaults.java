/*
 * Keeps a registry of entry states by key, one pending ResourceMap, and a lock object, and hands
 * each state change to the entry's own executor.
 */
package unnamed;

import java.util.HashMap;

/** Registered state entries by key, and pending cancellable work. */
public final class EventDefaults {
    public final Object lock = new Object();
    public final HashMap<EntryKey, EntryState> registry = new HashMap<>();
    /** Null when nothing is pending. */
    public ResourceMap pending;

    /** Tells the entry's listener, on its executor, that the state changed. */
    public void notifyChanged(EntryState state) {
        // The listener runs on the executor stored in the state, never on the caller's thread
        // unless that executor runs tasks in place.
        state.executor.execute(state.onChanged);
    }
}
