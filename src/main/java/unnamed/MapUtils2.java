package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Maps built from pairs. */
public final class MapUtils2 {
    private MapUtils2() {
    }

    /** A map of each pair's first value to its second, in the pairs' order; a later key wins. */
    public static Map mapOf(ObjectPair... pairs) {
        Map map = new LinkedHashMap(pairs.length * 2);
        for (ObjectPair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
