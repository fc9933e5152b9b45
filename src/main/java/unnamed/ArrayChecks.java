/*
 * Checks that the elements of an array are not null.
 */
package unnamed;

/**
 * Checks on arrays of elements.
 */
public final class ArrayChecks {
    private ArrayChecks() {
    }

    /** Throws NullPointerException naming the first null among the first length elements. */
    public static Object[] checkElementsNotNull(int length, Object[] elements) {
        // Only the first length slots are checked, so later slots may hold null; a length longer
        // than the array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < length; i++) {
            if (elements[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
        // Returns the same array, so the call can wrap an expression.
        return elements;
    }
}
