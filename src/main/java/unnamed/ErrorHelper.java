/*
 * Declared void but never returns normally. Parts are appended with no separator and a null part
 * as "null", so ("x=", 3) gives "x=3".
 */
package unnamed;

/**
 * Throws an IllegalStateException whose message joins the given parts.
 */
public final class ErrorHelper {
    private ErrorHelper() {
    }

    public static void illegalState(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part);
        }
        throw new IllegalStateException(message.toString());
    }
}
