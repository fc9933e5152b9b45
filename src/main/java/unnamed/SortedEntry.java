/*
 * Map entry whose setValue calls the owning map's checkMutable before replacing the value. Entries
 * order by key alone, while equals and hashCode follow the Map.Entry contract over both key and
 * value.
 */
package unnamed;

import java.util.Map;

public final class SortedEntry implements Map.Entry, Comparable {

    public final SortedEntryMap map;

    public final Comparable key;

    public Object value;

    public SortedEntry(SortedEntryMap map, Comparable key, Object value) {
        this.map = map;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int compareTo(Object o) {
        // Ordering ignores values, and a null key here throws NullPointerException even though
        // equals and hashCode accept null keys.
        Comparable other = ((SortedEntry) o).key;
        return this.key.compareTo(other);
    }

    @Override
    public final Object setValue(Object newValue) {
        this.map.checkMutable();
        Object oldValue = this.value;
        this.value = newValue;
        return oldValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Map.Entry) {
            Map.Entry other = (Map.Entry) obj;
            Object otherKey = other.getKey();
            if (key == null ? otherKey == null : key.equals(otherKey)) {
                Object otherValue = other.getValue();
                if (value == null ? otherValue == null : value.equals(otherValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int keyHash = key == null ? 0 : key.hashCode();
        // A null key or value hashes as 0, so key "a" with a null value hashes as "a".hashCode() ^
        // 0.
        return keyHash ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints key=value, with a null shown as the text null.
        return FormatUtil.concat(String.valueOf(key), "=", String.valueOf(value));
    }
}
