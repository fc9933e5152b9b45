/*
 * Immutable set backed by two arrays: elements keeps the members in iteration order, and table is
 * an open-addressed hash table with linear probing, used only by contains. Iteration, size,
 * copying and the list view all read the first size entries of elements, while hashCode returns a
 * precomputed value supplied at construction. The shared EMPTY instance has an empty table, so
 * contains returns false for it without hashing.
 */
package unnamed;

import java.util.Iterator;

public final class ImmutableObjectList extends ImmutableHashSet {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final ImmutableObjectList EMPTY = new ImmutableObjectList(0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY);
    public final transient Object[] elements;
    public final transient int hashSeed;
    public final transient Object[] table;
    /**
     * Applied with & to every probe index so it wraps back into table; for example, index 8 with
     * mask 7 becomes slot 0.
     */
    public final transient int mask;
    public final transient int size;

    public ImmutableObjectList(int hashSeed, int mask, int size, Object[] elements, Object[] table) {
        super(4);
        this.elements = elements;
        this.hashSeed = hashSeed;
        this.table = table;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public final int internalArrayEnd() {
        return size;
    }

    @Override
    public final Iterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final ReadOnlyIterator readOnlyIterator() {
        return asList().listIterator(0);
    }

    @Override
    public final ImmutableList createAsList() {
        return ImmutableList.asImmutableList(size, elements);
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        // dst must have room for size entries starting at index 0; the return value is the number
        // copied.
        System.arraycopy(elements, 0, dst, 0, size);
        return size;
    }

    @Override
    public final Object[] internalArray() {
        return elements;
    }

    @Override
    public final int hashCode() {
        return this.hashSeed;
    }

    @Override
    public final boolean contains(Object object) {
        if (object == null) {
            return false;
        }
        Object[] table = this.table;
        if (table.length == 0) {
            return false;
        }
        // spread the hash bits before probing the open-addressed table
        int index = (int) (Integer.rotateLeft((int) (object.hashCode() * -862048943L), 15) * 461845907L);
        // Probing ends only at a null slot or a match, so the table needs at least one null slot,
        // or a lookup for a missing element would never end.
        while (true) {
            index &= mask;
            Object candidate = table[index];
            if (candidate == null) {
                return false;
            }
            if (candidate.equals(object)) {
                return true;
            }
            index++;
        }
    }

}
