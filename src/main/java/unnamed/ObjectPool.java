package unnamed;

/** A pool of reusable objects (the Pools.Pool role of Glide and androidx.core). */
public interface ObjectPool {

    /** Returns a pooled object, or null when the pool is empty. */
    Object acquire();

    /** Offers an object back; returns false when the pool is full. */
    boolean release(Object obj);
}
