/*
 * Provides integer arithmetic that maps output pixel buckets back to source pixel indexes.
 */
package unnamed;

/** Index arithmetic for scaling a span of source pixels onto a smaller count of output pixels. */
public final class IndexMath {
    private IndexMath() {
    }

    /**
     * The first source index of output bucket index when span source pixels starting at offset are
     * split evenly into count buckets; index == count gives the end of the span. For example, a
     * span of 1080 into 480 buckets gives 0, 2, 4, 6, 9, ... for indexes 0 to 4.
     */
    public static int bucketStart(int index, int span, int count, int offset) {
        // The cast to long keeps index * span from overflowing int, e.g. 3000 * 1,000,000. The
        // division floors, and count must not be zero or ArithmeticException is thrown.
        return offset + (int) ((long) index * span / count);
    }
}
