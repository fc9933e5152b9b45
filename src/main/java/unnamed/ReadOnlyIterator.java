/*
 * Base for iterators that refuse removal.
 */
package unnamed;

import java.util.Iterator;

/**
 * An iterator over an immutable collection: remove() is not supported. kind tells the
 * iterator's class among the merged iterator classes.
 */
public abstract class ReadOnlyIterator implements Iterator {
    public final int kind;

    public ReadOnlyIterator(int kind) {
        this.kind = kind;
    }

    /**
     * Final, so no subclass can make removal work.
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
