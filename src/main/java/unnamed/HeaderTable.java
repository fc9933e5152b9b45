/*
 * Turns a flat array of alternating names and values into an ordered map.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Header maps built from alternating names and values. */
public final class HeaderTable {
    private HeaderTable() {
    }

    /** The first size name/value pairs of namesAndValues, in order; the last argument is unused. */
    public static Map<String, String> create(int size, Object[] namesAndValues, Object unused) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            // namesAndValues must hold at least 2 * size elements. A non-String element throws
            // ClassCastException, and a repeated name overwrites its earlier value in its first
            // position.
            map.put((String) namesAndValues[2 * i], (String) namesAndValues[2 * i + 1]);
        }
        return map;
    }
}
