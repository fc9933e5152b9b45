/*
 * Observers join with an executor but leave by the observer alone, without naming it.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A value that observers can follow; each observer is called on its own executor. */
public interface ObservableSource {
    void addObserver(Executor executor, StateObserver observer);

    void removeObserver(StateObserver observer);
}
