/*
 * Serves as the base of the unchangeable collections: add, remove and clear always throw and are
 * final, so no subclass can allow changes. Iteration goes through readOnlyIterator. By default the
 * collection has no backing array, so internalArray() returns null and the range methods throw;
 * subclasses that have an array override all three.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * A collection that cannot be changed (every mutator throws UnsupportedOperationException); the
 * base of the immutable sets. A set backed by an array exposes it as {@link ImmutableList} does.
 * kind tells the collection's class among the merged classes.
 */
public abstract class ImmutableItems extends AbstractCollection implements ArrayCopyingCollection {
    /**
     * This is a shared empty array, usable for any empty collection.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public final int kind;

    public ImmutableItems(int kind) {
        this.kind = kind;
    }

    public abstract ReadOnlyIterator readOnlyIterator();

    @Override
    public Iterator iterator() {
        // iterator() is answered by readOnlyIterator(), so the iterator always comes from the
        // subclass.
        return readOnlyIterator();
    }

    /**
     * Callers must check for null before calling internalArrayStart or internalArrayEnd, which
     * throw here.
     */
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    public int copyIntoArray(Object[] dst) {
        return copyIntoArray(0, dst);
    }

    @Override
    public int copyIntoArray(int offset, Object[] dst) {
        // Elements are copied in iteration order; dst must have room from offset on, or
        // ArrayIndexOutOfBoundsException is thrown. The return is the next free index, e.g. offset
        // 2 with 3 elements returns 5.
        for (Object element : this) {
            dst[offset++] = element;
        }
        return offset;
    }

    /**
     * Being final, this keeps every subclass unchangeable.
     */
    @Override
    public final boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }
}
