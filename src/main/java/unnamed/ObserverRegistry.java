/*
 * A single getter returning the observer map, keyed by observer, valued by executor.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.Executor;

/** Keeps the observers of a value, each with the executor it is called on. */
public interface ObserverRegistry {
    Map<StateObserver, Executor> getObservers();
}
