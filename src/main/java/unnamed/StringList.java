/*
 * Read-only list backed by an array snapshot: copyOf copies a collection through toArray, and a
 * StringList argument is returned as it is. AbstractList supplies iteration and rejects add and
 * set.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;

/** An unmodifiable list, copied from a collection. */
public final class StringList extends AbstractList<Object> {
    /** Stands for "no element". */
    public static final Marker SENTINEL = new Marker("StringList.SENTINEL");
    private final Object[] elements;

    private StringList(Object[] elements) {
        this.elements = elements;
    }

    public static StringList copyOf(Collection<?> source) {
        return source instanceof StringList ? (StringList) source : new StringList(source.toArray());
    }

    @Override
    public Object get(int index) {
        return elements[index];
    }

    @Override
    public int size() {
        return elements.length;
    }
}
