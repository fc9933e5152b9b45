/*
 * A read-only view of a window of another ImmutableList, reached by adding a fixed offset to each
 * index and exposing the same backing array with shifted bounds.
 */
package unnamed;

public final class ImmutableSubList extends ImmutableList {

    public final ImmutableList delegate;
    public final transient int offset;
    public final transient int length;

    public ImmutableSubList(ImmutableList delegate, int fromIndex, int toIndex) {
        super(3);
        this.delegate = delegate;
        this.offset = fromIndex;
        // The third argument is stored as the view's size and bounds both get and subList.
        this.length = toIndex;
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, this.length);
        return this.delegate.get(this.offset + index);
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkRangeIndex(fromIndex, toIndex, this.length);
        // Slices the delegate directly, so views never nest: with offset 2, subList(1, 3) becomes
        // delegate.subList(3, 5).
        return this.delegate.subList(this.offset + fromIndex, this.offset + toIndex);
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final int internalArrayStart() {
        return this.delegate.internalArrayStart() + this.offset;
    }

    @Override
    public final int internalArrayEnd() {
        // End is the start plus length: delegate start 0, offset 2 and length 3 give 5.
        return this.delegate.internalArrayStart() + this.offset + this.length;
    }

    @Override
    public final Object[] internalArray() {
        return this.delegate.internalArray();
    }

}
