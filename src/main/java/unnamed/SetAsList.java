/*
 * A list view reading straight from the entry set's backing map.
 */
package unnamed;

/**
 * The entries of an {@link EntrySetView} as a list, in the map's order.
 */
public final class SetAsList extends ImmutableList {
    public final EntrySetView set;

    public SetAsList(EntrySetView set) {
        super(5);
        this.set = set;
    }

    @Override
    public Object get(int index) {
        // Indexes into backingMap.entries, so positions follow that list's order while size comes
        // from the set.
        return this.set.backingMap.entries.get(index);
    }

    @Override
    public int size() {
        return this.set.size();
    }
}
