/*
 * Stores the two references as given; both are final, so a state cannot be pointed at another
 * executor later.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A registered entry's listener and the executor it is told on. */
public final class EntryState {
    public final Executor executor;
    public final Runnable onChanged;

    public EntryState(Executor executor, Runnable onChanged) {
        this.executor = executor;
        this.onChanged = onChanged;
    }
}
