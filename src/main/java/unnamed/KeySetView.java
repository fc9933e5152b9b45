/*
 * Live key-set view over a multimap's backing map from keys to value collections. Reads go
 * straight to the map or its key set. Removing a key clears that key's collection and subtracts
 * its size from the owning MapBackedMultimap's totalSize, so the total stays in step. clear and
 * iteration go through a WrappingIterator over the map's entries.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class KeySetView extends BaseSetView {
    public final MapBackedMultimap owner;
    public final Map map;

    public KeySetView(MapBackedMultimap multimap, Map map) {
        super(3);
        this.owner = multimap;
        Objects.requireNonNull(map);
        this.map = map;
    }

    /**
     * Each key is removed through the iterator, not with map.clear(), so the wrapper built in
     * iterator() handles every entry.
     */
    @Override
    public final void clear() {
        Iterator iterator = iterator();
        while (true) {
            WrappingIterator keys = (WrappingIterator) iterator;
            if (!keys.hasNext()) {
                return;
            }
            keys.next();
            keys.remove();
        }
    }

    @Override
    public final boolean contains(Object object) {
        return this.map.containsKey(object);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.map.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object object) {
        return this == object || this.map.keySet().equals(object);
    }

    @Override
    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    /**
     * Iterates entries rather than keys; the WrappingIterator built with 6 wraps them for this
     * view.
     */
    @Override
    public final Iterator iterator() {
        Iterator entries = this.map.entrySet().iterator();
        return new WrappingIterator(this, entries, 6);
    }

    /**
     * Returns true only when the key had at least one value; a key mapped to an empty collection
     * is still removed, but false is returned. A key with 3 values lowers totalSize by 3.
     */
    @Override
    public final boolean remove(Object object) {
        Collection collection2 = (Collection)this.map.remove(object);
        if (collection2 != null) {
            int size = collection2.size();
            collection2.clear();
            this.owner.totalSize -= size;
            if (size > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
