/*
 * count, not items.length, is the size, so extra array entries stay hidden; the array is held, not
 * copied, so later writes to it show through get.
 */
package unnamed;

import java.util.AbstractList;

/** An unmodifiable list of the first count items of an array. */
public final class TagList extends AbstractList<Object> {
    public static final TagList EMPTY = new TagList(0, new Object[0]);
    private final int count;
    private final Object[] items;

    public TagList(int count, Object[] items) {
        this.count = count;
        this.items = items;
    }

    @Override
    public Object get(int index) {
        // The check uses count, so count must not exceed items.length.
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        }
        return items[index];
    }

    @Override
    public int size() {
        return count;
    }
}
