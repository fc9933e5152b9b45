/*
 * build hands back this same instance, not a copy, so later puts through either reference change
 * the one map.
 */
package unnamed;

import java.util.LinkedHashMap;

/** A map filled in insertion order, then handed on as it is. */
public final class MapBuilder extends LinkedHashMap {
    public MapBuilder(int initialCapacity) {
        super(initialCapacity);
    }

    public MapBuilder build() {
        return this;
    }
}
