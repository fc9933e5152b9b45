/*
 * Walks the entry iterator of the owner's backing map and hands out only the keys; keeping the
 * current entry lets remove reach the values of the last key returned.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Iterates the keys of a {@link KeySetView} over its map's entries; remove() drops the key with
 * all its values and takes them off the multimap's total.
 */
public final class WrappingIterator implements Iterator {
    public final KeySetView owner;
    public final Iterator entries;
    public final int kind;
    public Map.Entry current;

    public WrappingIterator(KeySetView owner, Iterator entries, int kind) {
        this.owner = owner;
        this.entries = entries;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return this.entries.hasNext();
    }

    @Override
    public Object next() {
        this.current = (Map.Entry) this.entries.next();
        return this.current.getKey();
    }

    @Override
    public void remove() {
        // current is null before the first next and after each remove, so a second remove in a row
        // throws instead of touching another entry.
        if (this.current == null) {
            throw new IllegalStateException("no calls to next() since the last call to remove()");
        }
        // The values are read before the entry goes and counted before clear: a key with 3 values
        // under a total of 10 leaves 7, while clearing first would subtract 0.
        Collection values = (Collection) this.current.getValue();
        this.entries.remove();
        this.owner.owner.totalSize -= values.size();
        values.clear();
        this.current = null;
    }
}
