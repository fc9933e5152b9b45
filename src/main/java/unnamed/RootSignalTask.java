/*
 * run checks, under the observer map's lock, that the observer is still registered, and only then
 * asks the holder's primary state to deliver to it. The delivery runs after the lock is released.
 */
package unnamed;

import java.util.HashMap;

/** Sends an observable holder's current state (TaggedHolder kind 19) to one observer still registered there. */
public final class RootSignalTask implements Runnable {
    public final int kind;
    public final TaggedHolder holder;
    public final StateObserver observer;

    public RootSignalTask(int kind, TaggedHolder holder, StateObserver observer) {
        this.kind = kind;
        this.holder = holder;
        this.observer = observer;
    }

    @Override
    public void run() {
        HashMap observers = (HashMap) holder.secondary;
        synchronized (observers) {
            if (!observers.containsKey(observer)) {
                return;
            }
        }
        ((ObservedState) holder.primary).deliverTo(observer);
    }
}
