/*
 * Recycles objects through a fixed array used as a stack, guarded by the instance lock.
 */
package unnamed;

/**
 * A thread-safe pool holding at most maxSize objects (the Pools.SynchronizedPool role). The most
 * recently released object is handed out first.
 */
public final class BackingPool implements ObjectPool {
    private final Object[] pool;
    private int size;

    public BackingPool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.pool = new Object[maxSize];
    }

    @Override
    public synchronized Object acquire() {
        if (size == 0) {
            return null;
        }
        // Takes from the top and clears the slot, so the pool keeps no reference to an object it
        // has handed out.
        Object obj = pool[--size];
        pool[size] = null;
        return obj;
    }

    @Override
    public synchronized boolean release(Object obj) {
        // Only identity is checked, and only against held objects, so each release scans every
        // occupied slot.
        for (int i = 0; i < size; i++) {
            if (pool[i] == obj) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (size < pool.length) {
            pool[size++] = obj;
            return true;
        }
        // When the pool is full the object is not kept, and false tells the caller so.
        return false;
    }
}
