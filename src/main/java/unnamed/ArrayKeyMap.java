/*
 * Exposes the key slots of a CompactEntryMap to the iterators that walk it by key.
 */
package unnamed;

/** A {@link CompactEntryMap} whose iterators walk it by key; keys() hands them the key slots. */
public final class ArrayKeyMap extends CompactEntryMap {

    /** The live key slots, 0 to count - 1 in use. */
    public Object[] keys() {
        // Returns the map's own array, not a copy, so writes to it change the map's keys.
        return this.keys;
    }
}
