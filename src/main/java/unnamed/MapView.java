/*
 * Reads go straight to backingMap, so the view shows its later changes, while the view itself
 * cannot add or remove entries.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * A multimap seen as a map from each key to the collection of its values (backingMap).
 */
public final class MapView extends AbstractMap {
    public final MapBackedMultimap owner;
    public final Map backingMap;
    public final int kind;

    public MapView(MapBackedMultimap owner, Map backingMap, int kind) {
        this.owner = owner;
        this.backingMap = backingMap;
        this.kind = kind;
    }

    @Override
    public Set entrySet() {
        // The unmodifiable wrapper makes remove and clear on the view throw, as AbstractMap routes
        // them through this set.
        return Collections.unmodifiableSet(this.backingMap.entrySet());
    }

    @Override
    public Object get(Object key) {
        // Overridden so lookups use backingMap's own lookup instead of AbstractMap's scan over
        // entrySet.
        return this.backingMap.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return this.backingMap.containsKey(key);
    }
}
