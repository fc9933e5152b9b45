/*
 * Immutable list backed by an array of which only the first length slots belong to it; any further
 * slots are ignored. One empty instance is shared.
 */
package unnamed;

import java.util.Objects;

public final class RegularImmutableList extends ImmutableList {
    public static final RegularImmutableList EMPTY = new RegularImmutableList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int length;

    public RegularImmutableList(int i, Object[] objArr) {
        super(1);
        this.elements = objArr;
        this.length = i;
    }

    @Override // java.util.List
    public final Object get(int i) {
        // Bounds are checked against length, not the array size, and a null slot throws instead of
        // being returned.
        IndexChecks.checkElementIndex(i, this.length);
        Object obj = this.elements[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    /**
     * Exposes the backing array itself, valid over the indices from internalArrayStart to
     * internalArrayEnd.
     */
    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayEnd() {
        return this.length;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.length;
    }

    @Override
    public final int copyIntoArray(Object[] objArr) {
        // Copies to the start of objArr, which must hold at least length slots, and returns the
        // number of elements written.
        System.arraycopy(this.elements, 0, objArr, 0, this.length);
        return this.length;
    }
}
