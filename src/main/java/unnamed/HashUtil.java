/*
 * Provides one step of a field-by-field hashCode for int and long fields.
 */
package unnamed;

/**
 * One step of a data-class hashCode: (hash(value) + result) * multiplier.
 */
public final class HashUtil {
    private HashUtil() {
    }

    public static int mix(int value, int result, int multiplier) {
        // For example, mix(5, 0, 31) gives (5 + 0) * 31 = 155; overflow wraps silently, which is
        // harmless for hashes.
        return (Integer.hashCode(value) + result) * multiplier;
    }

    public static int mix(long value, int result, int multiplier) {
        // Long.hashCode folds the two 32-bit halves together with XOR, so 1L hashes to 1.
        return (Long.hashCode(value) + result) * multiplier;
    }
}
