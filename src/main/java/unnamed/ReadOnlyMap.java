/*
 * Looks up values by scanning the entry list.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * An immutable map over a list of entries (Map.Entry), kept in their order.
 */
public final class ReadOnlyMap extends AbstractMap {
    public final List entries;
    private EntrySetView entrySet;

    public ReadOnlyMap(List entries) {
        this.entries = entries;
    }

    @Override
    public Object get(Object key) {
        // Linear search in list order; with duplicate keys the first entry wins, and a null key is
        // matched through Objects.equals.
        for (Object entry : this.entries) {
            if (Objects.equals(((Map.Entry) entry).getKey(), key)) {
                return ((Map.Entry) entry).getValue();
            }
        }
        return null;
    }

    @Override
    public Set entrySet() {
        // Built on first use and then reused for every later call.
        if (this.entrySet == null) {
            this.entrySet = new EntrySetView(this);
        }
        return this.entrySet;
    }
}
