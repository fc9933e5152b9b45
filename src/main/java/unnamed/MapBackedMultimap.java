/*
 * Subclasses share table and totalSize directly, so any change to a key's collection in table must
 * adjust totalSize by the same count.
 */
package unnamed;

import java.util.Map;

/**
 * A multimap stored as a map (table) from each key to the collection of its values; totalSize
 * counts the values of all keys.
 */
public abstract class MapBackedMultimap extends AbstractMapBase {
    public final Map table;
    public int totalSize;

    public MapBackedMultimap(Map table) {
        this.table = table;
    }
}
