package unnamed;

import java.util.Map;

/**
 * Map entry bound to one key of a {@link CompactEntryMap}. It remembers the key's slot index,
 * re-locates it when the map has changed, and defers to the map's delegate when one is present.
 */
public final class IndexedEntry extends AbstractEntry {
    public final CompactEntryMap map;
    public final Object key;
    public int index;

    public IndexedEntry(CompactEntryMap map, int index) {
        super(1, false);
        this.map = map;
        Object[] tempKeys = map.keys;
        tempKeys.getClass();
        this.key = tempKeys[index];
        this.index = index;
    }

    /**
     * The cached index is reused only if it is in range and still holds this key. Otherwise
     * indexOf supplies a fresh index, possibly -1.
     */
    public final void updateIndex() {
        int i, keyInMapIndex;
        Object[] tempKeys;

        // Look the key up again unless the cached index still points at it
        if (
            (i = this.index) == -1 // Checks if index is -1
            || i >= this.map.size() // Checks if index is out of bounds
            || !java.util.Objects.equals(
                this.key,  // Key of the entry
                (tempKeys = this.map.keys)[keyInMapIndex = this.index] // Key of the map at the index
            )
        ) {
            keyInMapIndex = this.map.indexOf(this.key);
            this.index = keyInMapIndex;
        }
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        // With a delegate present, reads and writes go through it and the index is ignored.
        Map delegate = this.map.delegate();
        if (delegate != null) {
            return delegate.get(this.key);
        }
        updateIndex();
        int slot = this.index;
        if (slot == -1) {
            return null;
        }
        Object[] tempValues = this.map.values;
        tempValues.getClass();
        return tempValues[slot];
    }

    @Override
    public final Object setValue(Object value) {
        Map delegate = this.map.delegate();
        if (delegate != null) {
            return delegate.put(this.key, value);
        }
        updateIndex();
        int slot = this.index;
        // The key is gone from the map, so it is put back and null is returned as the previous
        // value. The index is not updated here; the next call finds it again.
        if (slot == -1) {
            this.map.put(this.key, value);
            return null;
        }
        Object[] tempValues = this.map.values;
        tempValues.getClass();
        Object previous = tempValues[slot];
        int slot2 = this.index;
        Object[] tempValues2 = this.map.values;
        tempValues2.getClass();
        tempValues2[slot2] = value;

        return previous;
    }
}
