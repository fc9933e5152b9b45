/*
 * Recycled flag for pooled objects.
 */
package unnamed;

/** Marks whether a pooled object is back in its pool (Glide's StateVerifier role). */
public final class RecycleVerifier {
    /**
     * Volatile, so a change made on one thread is seen by reads on other threads.
     */
    public volatile boolean recycled;
}
