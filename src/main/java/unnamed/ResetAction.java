/*
 * Takes an object coming back into a pool and clears it, so its next user starts from empty state.
 */
package unnamed;

/** Clears an object's state as it goes back into a pool (Glide's FactoryPools.Resetter role). */
public interface ResetAction {
    void reset(Object obj);
}
