/*
 * Presents an ArrayMap's entries, keys or values as views that walk the map by index. The views
 * read the map's count and slots live, so they follow later changes, and remove on an iterator
 * calls removeAt on the map. values wraps the values view as a collection because values may
 * repeat.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The live views of an {@link ArrayMap}: its entries (kind 0), keys (kind 1) or values (kind 2).
 * Removing through a view removes the entry from the map.
 */
public final class ArrayMapViews extends AbstractSet {
    public final int kind;
    public final ArrayMap map;

    public ArrayMapViews(int kind, ArrayMap map) {
        this.kind = kind;
        this.map = map;
    }

    @Override
    public int size() {
        // The size is the map's live count, so it follows later puts and removes.
        return this.map.count;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            int index;
            boolean canRemove;

            @Override
            public boolean hasNext() {
                return index < map.count;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int i = index++;
                // remove is allowed only once after each next.
                canRemove = true;
                switch (kind) {
                    case 0:
                        // The entry is an immutable snapshot; its setValue throws, and it does not
                        // follow later changes to the map.
                        return new AbstractMap.SimpleImmutableEntry(map.keyAt(i), map.valueAt(i));
                    case 1:
                        return map.keyAt(i);
                    default:
                        return map.valueAt(i);
                }
            }

            @Override
            public void remove() {
                if (!canRemove) {
                    throw new IllegalStateException();
                }
                canRemove = false;
                // Steps index back to the slot just removed, so the next call reads that slot
                // again. For example, with 3 entries after two calls to next, index goes from 2 to
                // 1, and hasNext then checks 1 against the new count of 2.
                map.removeAt(--index);
            }
        };
    }

    /** The values view, a collection rather than a set. */
    public static AbstractCollection values(ArrayMap map) {
        // A plain collection, unlike the set views, so equality is identity rather than set
        // equality, which would not hold for values that repeat.
        ArrayMapViews view = new ArrayMapViews(2, map);
        return new AbstractCollection() {
            @Override
            public Iterator iterator() {
                return view.iterator();
            }

            @Override
            public int size() {
                return view.size();
            }
        };
    }
}
