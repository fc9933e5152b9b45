/*
 * Unwraps a held value: a held RuntimeException or Error is rethrown as it is, any other Throwable
 * is wrapped in an IllegalStateException, and any other value is returned.
 */
package unnamed;

/** Conversions of held values. */
public final class Converters {
    private Converters() {
    }

    /** The held value itself; a held failure (a Throwable) is thrown instead. */
    public static Object toResult(Object value) {
        if (value instanceof RuntimeException) {
            throw (RuntimeException) value;
        }
        if (value instanceof Error) {
            throw (Error) value;
        }
        if (value instanceof Throwable) {
            // A checked Throwable cannot be rethrown here without a throws clause, so it is
            // wrapped instead.
            throw new IllegalStateException((Throwable) value);
        }
        return value;
    }
}
