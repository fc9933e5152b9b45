package unnamed;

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
}
