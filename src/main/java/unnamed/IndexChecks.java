/*
 * Provides list bound checks that return normally on a valid index and otherwise throw
 * IndexOutOfBoundsException naming the bad index and the bound.
 */
package unnamed;

/** Index checks for lists: each throws IndexOutOfBoundsException with a message naming the bounds. */
public final class IndexChecks {
    private IndexChecks() {
    }

    /** Checks 0 <= index < size and returns the index. */
    public static int checkElementIndex(int index, int size) {
        if (index < 0) {
            throw new IndexOutOfBoundsException("index (" + index + ") must not be negative");
        }
        // For example, index 5 with size 5 fails here, since the last valid index is 4.
        if (index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be less than size (" + size + ")");
        }
        return index;
    }

    /** Checks 0 <= fromIndex <= toIndex <= size, the bounds of a sub-range. */
    public static void checkRangeIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0) {
            throw new IndexOutOfBoundsException("start index (" + fromIndex + ") must not be negative");
        }
        // fromIndex == toIndex is allowed and means an empty range; the negative-start check comes
        // first, so (-1, -2) reports the start.
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException(
                    "end index (" + toIndex + ") must not be less than start index (" + fromIndex + ")");
        }
        // toIndex may equal size, since the end is exclusive.
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("end index (" + toIndex + ") must not be greater than size (" + size + ")");
        }
    }
}
