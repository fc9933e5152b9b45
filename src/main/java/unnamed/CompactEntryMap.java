/*
 * Implements a small map by linear scan over two parallel arrays, which start with four slots and
 * double when full. Every operation first checks delegate and, when it is set, forwards entirely
 * to it, so the arrays are only used while delegate is null. Removal shifts the later slots down
 * to keep the live slots packed and in insertion order. Each structural change raises modCount, so
 * an iterator over entrySet can see that the map changed.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A map kept in two parallel arrays, keys and values, in insertion order. Once delegate is set
 * (a plain hash map taking over), every call goes to it.
 */
public class CompactEntryMap extends AbstractMap {
    /**
     * keys[i] and values[i] form one entry. Only slots below count are live; the slots above it
     * hold null.
     */
    public Object[] keys = new Object[4];
    public Object[] values = new Object[4];
    public int count;
    public Map delegate;
    /** Grows by 32 on each added or removed key, so iterators can tell the map has changed. */
    public int modCount;

    /** The map that has taken over, or null while the arrays are in use. */
    public Map delegate() {
        return this.delegate;
    }

    /** The slot of key, or -1. */
    public int indexOf(Object key) {
        // The scan uses Objects.equals, so a null key can be found. Each lookup's cost grows with
        // count.
        for (int i = 0; i < this.count; i++) {
            if (Objects.equals(this.keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int size() {
        Map d = delegate();
        return d != null ? d.size() : this.count;
    }

    @Override
    public Object get(Object key) {
        Map d = delegate();
        if (d != null) {
            return d.get(key);
        }
        int index = indexOf(key);
        return index < 0 ? null : this.values[index];
    }

    @Override
    public Object put(Object key, Object value) {
        Map d = delegate();
        if (d != null) {
            return d.put(key, value);
        }
        int index = indexOf(key);
        // An existing key keeps its slot and only its value changes, so the order and modCount are
        // left as they were.
        if (index >= 0) {
            Object old = this.values[index];
            this.values[index] = value;
            return old;
        }
        // Both arrays grow together by doubling: 4, then 8, then 16 slots. For example, the fifth
        // new key copies both arrays to length 8.
        if (this.count == this.keys.length) {
            this.keys = Arrays.copyOf(this.keys, this.count * 2);
            this.values = Arrays.copyOf(this.values, this.count * 2);
        }
        this.keys[this.count] = key;
        this.values[this.count] = value;
        this.count++;
        this.modCount += 32;
        return null;
    }

    /** Removes key, moving the later slots down by one. */
    @Override
    public Object remove(Object key) {
        Map d = delegate();
        if (d != null) {
            return d.remove(key);
        }
        int index = indexOf(key);
        if (index < 0) {
            return null;
        }
        Object old = this.values[index];
        // Example: with count 5, removing index 1 moves slots 2 to 4 down, three elements in all.
        int moved = this.count - index - 1;
        System.arraycopy(this.keys, index + 1, this.keys, index, moved);
        System.arraycopy(this.values, index + 1, this.values, index, moved);
        this.count--;
        // The vacated last slot is cleared so it no longer holds the removed key and value.
        this.keys[this.count] = null;
        this.values[this.count] = null;
        this.modCount += 32;
        return old;
    }

    @Override
    public Set entrySet() {
        Map d = delegate();
        if (d != null) {
            return d.entrySet();
        }
        // The set is a live view. Its size reads count on every call, and entries are made per
        // slot index as iteration reaches them.
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                return new MapIterator(CompactEntryMap.this) {
                    @Override
                    public Object keyAt(int index) {
                        return CompactEntryMap.this.keys[index];
                    }

                    @Override
                    public Object entryAt(int index) {
                        return new IndexedEntry(CompactEntryMap.this, index);
                    }
                };
            }

            @Override
            public int size() {
                // This size ignores delegate. That holds because this view is only built while
                // delegate is null.
                return CompactEntryMap.this.count;
            }
        };
    }
}
