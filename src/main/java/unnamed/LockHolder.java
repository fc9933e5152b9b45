/*
 * Wraps one loader reference, fixed at construction, for a release task.
 */
package unnamed;

/** Holds the loader whose wake lock a release task works on. */
public final class LockHolder {
    public final Object loader;

    public LockHolder(Object loader) {
        this.loader = loader;
    }
}
