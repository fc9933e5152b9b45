/*
 * Holds the index last registered by GL queue work in one static field.
 */
package unnamed;

/** Holds the index that GL queue work last registered. */
public final class IndexRegistry {
    /**
     * Being volatile, a write on one thread is seen by reads on other threads.
     */
    public static volatile int current;
}
