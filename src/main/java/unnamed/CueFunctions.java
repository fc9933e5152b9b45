/*
 * Static helpers that each throw on every call, so a caller can raise a standard exception type in
 * one line. They are declared void, so the compiler does not know they never return, and callers
 * may still need a return or throw after the call.
 */
package unnamed;

/** Throws the standard exceptions of failed checks. */
public final class CueFunctions {
    private CueFunctions() {
    }

    /** Always throws IllegalStateException with the message. */
    public static void fail(String message) {
        // Does the same as throwIllegalState below; either name can be called.
        throw new IllegalStateException(message);
    }

    /** Always throws IllegalStateException with the message. */
    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /** Always throws IllegalArgumentException with the message. */
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Always throws IllegalArgumentException whose message is the object's text. */
    public static void throwIllegalArgumentFor(Object message) {
        // message.toString() runs before the throw, so a null message raises a
        // NullPointerException instead.
        throw new IllegalArgumentException(message.toString());
    }

    /** Always throws IndexOutOfBoundsException with the message. */
    public static void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    /** Always throws AssertionError with the cause or detail. */
    public static void throwAssertion(Object detail) {
        // AssertionError(Object) makes a Throwable detail the cause; any other detail becomes the
        // text of the message.
        throw new AssertionError(detail);
    }
}
