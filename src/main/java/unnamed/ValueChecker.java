/*
 * Static helpers that raise IllegalArgumentException, or NullPointerException with a message, in a
 * single call.
 */
package unnamed;

/** Throws for a rejected value; each method always throws and never returns normally. */
public final class ValueChecker {
    private ValueChecker() {
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }
}
