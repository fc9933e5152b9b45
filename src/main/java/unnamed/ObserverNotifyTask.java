/*
 * Toggles the observed flag of a holder whose primary is an ObservedState and whose secondary is
 * the observer-to-executor map, then posts one RootSignalTask per observer.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Marks an observable holder (TaggedHolder kind 19) as observed (1) or not (0). On becoming
 * observed, each registered observer is sent the current state on its own executor.
 */
public final class ObserverNotifyTask implements Runnable {
    public final TaggedHolder holder;
    public final int observed;

    public ObserverNotifyTask(TaggedHolder holder, int observed) {
        this.holder = holder;
        this.observed = observed;
    }

    @Override
    public void run() {
        ObservedState state = (ObservedState) holder.primary;
        HashMap<StateObserver, Executor> observers = (HashMap) holder.secondary;
        HashMap<StateObserver, Executor> copy;
        // The flag and the snapshot are taken under the map's lock, and dispatch runs outside it
        // on the copy; turning observation off copies nothing, so no one is signalled.
        synchronized (observers) {
            state.observed = observed != 0;
            copy = state.observed ? new HashMap<>(observers) : new HashMap<>();
        }
        for (Map.Entry<StateObserver, Executor> entry : copy.entrySet()) {
            entry.getValue().execute(new RootSignalTask(19, holder, entry.getKey()));
        }
    }
}
