/*
 * Serves as the base of the unchangeable random-access lists. Reads go through get and size, and
 * sub-ranges and list iterators are built from this list's own methods. Changes are refused by
 * AbstractList's defaults, which throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * A list that cannot be changed (every mutator throws UnsupportedOperationException). A list
 * backed by an array exposes it with internalArray(), from internalArrayStart() to
 * internalArrayEnd(), so copies can be made in one step. kind tells the list's class among the
 * merged list classes.
 */
public abstract class ImmutableList extends AbstractList implements RandomAccess, ArrayCopyingCollection {
    public final int kind;

    public ImmutableList(int kind) {
        this.kind = kind;
    }

    /** An immutable list of the first length elements of elements, used without a copy. */
    public static ImmutableList asImmutableList(int length, Object[] elements) {
        // A length of 0 always gives the shared EMPTY list. Otherwise the array is wrapped as is,
        // so the caller must not change it afterwards.
        return length == 0 ? RegularImmutableList.EMPTY : new RegularImmutableList(length, elements);
    }

    /** The backing array, or null if the list has none. */
    public Object[] internalArray() {
        return null;
    }

    /**
     * Start and end throw by default; call them only when internalArray() is non-null.
     */
    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    /** Copies the elements into dst from index 0; returns the number copied. */
    public int copyIntoArray(Object[] dst) {
        return copyIntoArray(0, dst);
    }

    @Override
    public int copyIntoArray(int offset, Object[] dst) {
        // size() is read once, so each copied element costs one get call.
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[offset + i] = get(i);
        }
        // The result is the index after the last written slot, e.g. offset 3 with 4 elements
        // writes 3 to 6 and returns 7, which lets copies be chained.
        return offset + size;
    }

    @Override
    public ListViewIterator listIterator(int index) {
        return new ListViewIterator(this, index);
    }

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkRangeIndex(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        // Once the range check passes, length equals size() only for (0, size()), and then the
        // list itself is returned. For example, on 5 elements subList(0, 5) is this, while
        // subList(1, 5) wraps 4 elements starting at 1.
        return length == size() ? this : new ImmutableSubList(this, fromIndex, length);
    }
}
