/*
 * Precondition guards: each returns normally when its condition holds and otherwise throws, some
 * with a message.
 */
package unnamed;

/** State checks: each throws IllegalStateException when its condition is false. */
public final class StateChecks {
    private StateChecks() {
    }

    public static void check(boolean condition) {
        if (!condition) {
            // Thrown without a message, so getMessage() returns null.
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /** The same check with the message first. */
    public static void checkState(String message, boolean condition) {
        checkState(condition, message);
    }
}
