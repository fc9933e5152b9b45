/*
 * Adds the java.util.Map face to IndexedArrayMap. The bulk key operations work through its
 * containsKey, remove, keyAt and removeAt. The entry, key and value views are made on first
 * request and then kept in fields, so repeated calls return the same view objects bound to this
 * map.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ArrayMap extends IndexedArrayMap implements Map {
    public ArrayMapViews entrySetCache;
    public ArrayMapViews keySetCache;
    public java.util.AbstractCollection valuesCache;

    public ArrayMap(int i) {
        super(i);
    }

    /**
     * Starts with zero capacity and lets putAllFrom copy every mapping of arrayMap in.
     */
    public ArrayMap(ArrayMap arrayMap) {
        super(0);
        putAllFrom(arrayMap);
    }

    /**
     * Returns true for an empty collection and stops at the first key that is not found.
     */
    public final boolean containsAllKeys(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            if (!super.containsKey(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Map
    public final Set entrySet() {
        ArrayMapViews entries = this.entrySetCache;
        if (entries != null) {
            return entries;
        }
        ArrayMapViews newEntries = new ArrayMapViews(0, this);
        this.entrySetCache = newEntries;
        return newEntries;
    }

    @Override // java.util.Map
    public final Set keySet() {
        ArrayMapViews keys = this.keySetCache;
        if (keys != null) {
            return keys;
        }
        ArrayMapViews newKeys = new ArrayMapViews(1, this);
        this.keySetCache = newKeys;
        return newKeys;
    }

    /**
     * The result is whether count changed, so absent or repeated keys add nothing: removing {a, a,
     * z} where only a is present returns true after one removal.
     */
    public final boolean removeAllKeys(Collection collection) {
        int i = this.count;
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            super.remove(it.next());
        }
        return i != this.count;
    }

    public final boolean retainAllKeys(Collection collection) {
        int i = this.count;
        // Walks from the last index down, so a removal at i2 leaves every lower index, which is
        // still to be checked, in place.
        for (int i2 = i - 1; i2 >= 0; i2--) {
            if (!collection.contains(keyAt(i2))) {
                removeAt(i2);
            }
        }
        return i != this.count;
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        int i = this.count;
        // Reserves room for all incoming entries first so the puts do not grow storage one by one.
        // Keys already present are overwritten, so the reserve can exceed what is used.
        ensureCapacity(map.size() + i);
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override // java.util.Map
    public final Collection values() {
        java.util.AbstractCollection values = this.valuesCache;
        if (values != null) {
            return values;
        }
        java.util.AbstractCollection newValues = ArrayMapViews.values(this);
        this.valuesCache = newValues;
        return newValues;
    }
}
