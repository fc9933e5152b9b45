/*
 * Both null gives true, and only one null gives false; otherwise the first argument's equals
 * decides.
 */
package unnamed;

/** Null-safe equality. */
public final class EqualityUtil {
    private EqualityUtil() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
