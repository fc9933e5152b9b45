package unnamed;

/**
 * A collection that copies its elements straight into an array.
 */
public interface ArrayCopyingCollection {
    /** Copies the elements into dst from offset on; returns offset plus the number copied. */
    int copyIntoArray(int offset, Object[] dst);
}
