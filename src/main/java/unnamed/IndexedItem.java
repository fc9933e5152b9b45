/*
 * Pairs an item with its index and passes the offset to BaseItem.
 */
package unnamed;

public final class IndexedItem extends BaseItem {
    public final Object item;
    public final int index;

    public IndexedItem(Object item, int index, int offset) {
        super(offset);
        this.item = item;
        this.index = index;
    }
}
