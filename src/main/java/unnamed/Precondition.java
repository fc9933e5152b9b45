/*
 * Static helpers that only throw, so iterator code can raise the standard NoSuchElementException
 * or ConcurrentModificationException in one call; neither method ever returns normally.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

/**
 * Throw helpers for iterators.
 */
public final class Precondition {
    private Precondition() {
    }

    /** Thrown by next() when no element is left. */
    public static void missingNext() {
        throw new NoSuchElementException();
    }

    /** Thrown when the collection changed under an iterator other than through it. */
    public static void concurrentModification() {
        throw new ConcurrentModificationException();
    }
}
