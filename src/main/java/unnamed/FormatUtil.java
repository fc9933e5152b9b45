/*
 * Stateless static helpers: they wrap a throwable as a failed kotlin.Result value, build strings
 * from pieces, read a map with a fallback and scale an int, so calls may come in any order.
 */
package unnamed;

import java.util.Map;

import kotlin.ResultKt;

/** Formatting and result helpers. */
public final class FormatUtil {
    private FormatUtil() {
    }

    /** The failed value of a kotlin.Result that holds the throwable. */
    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** prefix + value + suffix, as in "frame 3 does not begin a block". */
    public static String format(Object value, String prefix, String suffix) {
        // String concatenation writes a null value, prefix or suffix as the text "null" rather
        // than throwing.
        return prefix + value + suffix;
    }

    /** The parts joined with nothing between them. */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** A builder holding first then second, left open for more appends. */
    public static StringBuilder concatBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** The map's value for the key, or the fallback when the map has no entry for it. */
    public static Object lookup(Map map, Object key, Object fallback) {
        // containsKey is checked first, so a key present with a null value answers null, not the
        // fallback.
        return map.containsKey(key) ? map.get(key) : fallback;
    }

    /** value * multiplier / divisor + offset, as in a list's growth from size n to n * 3 / 2 + 1. */
    public static int scaleAndOffset(int value, int multiplier, int divisor, int offset) {
        // The multiplication runs before the integer division, so 10 * 3 / 2 + 1 is 16 and 7 * 3 /
        // 2 + 1 is 11, where 7 * (3 / 2) + 1 would be 8.
        return value * multiplier / divisor + offset;
    }
}
