/*
 * Provides a single precondition check that fails with an IllegalArgumentException carrying no
 * message.
 */
package unnamed;

/** Argument checks. */
public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    /** Throws IllegalArgumentException when the condition is false. */
    public static void check(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }
}
