/*
 * Stores header values under their names in a LinkedHashMap of lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Header values by name, in the order first seen; a name may have several values. */
public final class HeaderMap {
    public final LinkedHashMap<String, ArrayList<String>> backingMap = new LinkedHashMap<>();

    public void put(String name, String value) {
        // A repeated name appends to its list and keeps its first position.
        backingMap.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    /** Every value of the name, or an empty list. */
    public StringList getAll(String name) {
        ArrayList<String> values = backingMap.get(name);
        // A missing name gives a list built from an empty ArrayList rather than null, so callers
        // need no null check.
        return StringList.copyOf(values != null ? values : new ArrayList<String>());
    }
}
