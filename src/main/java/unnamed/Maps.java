/*
 * Holds only static helpers; the private constructor prevents instances.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Maps built from pairs. */
public final class Maps {
    private Maps() {
    }

    /** A map of each pair's first value to its second, in the pairs' order; a later key wins. */
    public static <K, V> Map<K, V> mapOf(ObjectPair... pairs) {
        // A capacity of twice the pair count stays above the default 0.75 load threshold, so
        // filling never resizes.
        Map<K, V> map = new LinkedHashMap<>(pairs.length * 2);
        for (ObjectPair pair : pairs) {
            map.put((K) pair.first, (V) pair.second);
        }
        return map;
    }
}
