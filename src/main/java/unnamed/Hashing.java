/*
 * Provides the int form of a field-by-field hash step.
 */
package unnamed;

/** Steps of a field-by-field hash code. */
public final class Hashing {
    private Hashing() {
    }

    /** Adds value's hash to the running hash and multiplies by the factor: (hash(value) + acc) * factor. */
    public static int combine(int value, int acc, int factor) {
        // For example, combine(2, 10, 31) gives (2 + 10) * 31 = 372.
        return (Integer.hashCode(value) + acc) * factor;
    }
}
