package unnamed;

/**
 * Slot for a shared {@link SharedResource} and a lock object.
 */
public abstract class LazyHolder {
    /**
     * volatile makes a written instance visible to other threads even when they read it without
     * LOCK.
     */
    public static volatile SharedResource cachedInstance;
    public static final Object LOCK = new Object();
}
