/*
 * Fixed list backed by an array that toArray builds from the source. AbstractList's add, set and
 * remove throw, and every empty source maps to the shared EMPTY.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

/** An unmodifiable list of values. */
public final class ValueList extends AbstractList<Object> {
    public static final ValueList EMPTY = new ValueList(new Object[0]);
    private final Object[] values;

    private ValueList(Object[] values) {
        this.values = values;
    }

    public static ValueList of(List<?> values) {
        return values.isEmpty() ? EMPTY : new ValueList(values.toArray());
    }

    @Override
    public Object get(int index) {
        // An out-of-range index throws from the array access.
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
