/*
 * Stores entries in two parallel lists, so a key's index in keys is its value's index in values.
 * Lookups scan keys with equals and cost time linear in size. put clears the cached hash, and
 * hashCode rebuilds it on next use.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

/** A small map kept as two arrays in insertion order, whose hash code is cached until it changes. */
public final class CachedHashArrayMap {
    private final ArrayList<Object> keys;
    private final ArrayList<Object> values;
    public int size;
    private int hashCode;

    public CachedHashArrayMap(int capacity) {
        keys = new ArrayList<>(capacity);
        values = new ArrayList<>(capacity);
    }

    public Object keyAt(int index) {
        return keys.get(index);
    }

    public Object valueAt(int index) {
        return values.get(index);
    }

    public boolean containsKey(Object key) {
        return keys.contains(key);
    }

    public Object get(Object key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }

    public Object put(Object key, Object value) {
        hashCode = 0;
        int index = keys.indexOf(key);
        if (index >= 0) {
            // Replacing a value returns the old one and leaves size unchanged.
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        size++;
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CachedHashArrayMap)) {
            return false;
        }
        CachedHashArrayMap other = (CachedHashArrayMap) o;
        if (other.size != size) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            Object key = keys.get(i);
            // Looks each key up in the other map, so equal maps may hold their entries in
            // different orders.
            if (!other.containsKey(key) || !Objects.equals(values.get(i), other.get(key))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Zero marks the cache as empty, so a map whose sum really is 0 recomputes on every call;
        // only put clears the cache.
        if (hashCode == 0) {
            int h = 0;
            for (int i = 0; i < size; i++) {
                h += Objects.hashCode(keys.get(i)) ^ Objects.hashCode(values.get(i));
            }
            hashCode = h;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < size; i++) {
            // Two entries print as {a=1, b=2}.
            sb.append(i == 0 ? "" : ", ").append(keys.get(i)).append('=').append(values.get(i));
        }
        return sb.append('}').toString();
    }
}
