/*
 * Keeps a small map in two parallel arrays: keys[i] maps to values[i] for i below count, and slots
 * from count on are null. Lookups scan keys linearly using Objects.equals, so null keys and values
 * are allowed. Removal shifts later entries left, which keeps insertion order. equals and hashCode
 * follow the java.util.Map rules, so the map compares equal to a Map with the same entries.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/**
 * A map kept in two parallel arrays in insertion order, for few entries: lookups scan the keys.
 * count is the number of entries.
 */
public class IndexedArrayMap {
    public Object[] keys;
    public Object[] values;
    public int count;

    public IndexedArrayMap(int capacity) {
        // A negative capacity is treated as 0.
        this.keys = new Object[Math.max(capacity, 0)];
        this.values = new Object[Math.max(capacity, 0)];
    }

    /**
     * This is O(count), which suits the few entries it is meant for.
     */
    public int indexOfKey(Object key) {
        for (int i = 0; i < this.count; i++) {
            if (Objects.equals(this.keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    public Object keyAt(int index) {
        return this.keys[index];
    }

    public Object valueAt(int index) {
        return this.values[index];
    }

    public int size() {
        return this.count;
    }

    public boolean isEmpty() {
        return this.count == 0;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        for (int i = 0; i < this.count; i++) {
            if (Objects.equals(this.values[i], value)) {
                return true;
            }
        }
        return false;
    }

    public Object get(Object key) {
        int index = indexOfKey(key);
        // null is returned both for a missing key and for a key mapped to null; use containsKey to
        // tell them apart.
        return index >= 0 ? this.values[index] : null;
    }

    public void ensureCapacity(int capacity) {
        if (this.keys.length < capacity) {
            this.keys = Arrays.copyOf(this.keys, capacity);
            this.values = Arrays.copyOf(this.values, capacity);
        }
    }

    public Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            Object old = this.values[index];
            this.values[index] = value;
            return old;
        }
        // Growth doubles only when full, with at least 4 slots: an empty 0-slot map grows to 4,
        // and a full 4-slot map to 8. When there is room, count + 1 is within the length, so
        // nothing is reallocated.
        ensureCapacity(Math.max(4, this.count == this.keys.length ? this.count * 2 : this.count + 1));
        this.keys[this.count] = key;
        this.values[this.count] = value;
        this.count++;
        return null;
    }

    /** Puts every entry of map in. */
    public void putAllFrom(IndexedArrayMap map) {
        // Growing once up front avoids repeated reallocation; with overlapping keys it may reserve
        // more slots than end up used.
        ensureCapacity(this.count + map.count);
        for (int i = 0; i < map.count; i++) {
            put(map.keys[i], map.values[i]);
        }
    }

    public Object removeAt(int index) {
        Object old = this.values[index];
        // This counts the entries after index, e.g. count 5 and index 1 moves 3 entries one slot
        // left.
        int tail = this.count - index - 1;
        System.arraycopy(this.keys, index + 1, this.keys, index, tail);
        System.arraycopy(this.values, index + 1, this.values, index, tail);
        this.count--;
        // The freed last slot is nulled, so the removed key and value are not kept reachable.
        this.keys[this.count] = null;
        this.values[this.count] = null;
        return old;
    }

    public Object remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public void clear() {
        // Only the used slots are nulled; the arrays keep their length for reuse.
        Arrays.fill(this.keys, 0, this.count, null);
        Arrays.fill(this.values, 0, this.count, null);
        this.count = 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only a java.util.Map or another IndexedArrayMap can be equal.
        if (!(other instanceof Map) && !(other instanceof IndexedArrayMap)) {
            return false;
        }
        int otherSize = other instanceof Map ? ((Map) other).size() : ((IndexedArrayMap) other).count;
        if (otherSize != this.count) {
            return false;
        }
        for (int i = 0; i < this.count; i++) {
            Object theirs = other instanceof Map ? ((Map) other).get(this.keys[i]) : ((IndexedArrayMap) other).get(this.keys[i]);
            // The containsKey check separates a key mapped to null from a missing key, since get
            // returns null for both.
            boolean present = other instanceof Map ? ((Map) other).containsKey(this.keys[i]) : ((IndexedArrayMap) other).containsKey(this.keys[i]);
            if (!present || !Objects.equals(this.values[i], theirs)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the sum of key hash XOR value hash over all entries, as Map.hashCode defines
        // it, so it does not depend on order and matches an equal HashMap.
        int hash = 0;
        for (int i = 0; i < this.count; i++) {
            hash += Objects.hashCode(this.keys[i]) ^ Objects.hashCode(this.values[i]);
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (int i = 0; i < this.count; i++) {
            text.append(i > 0 ? ", " : "").append(this.keys[i]).append('=').append(this.values[i]);
        }
        return text.append('}').toString();
    }
}
