/*
 * Java-friendly wrappers over kotlin.ranges; clampInt, clampFloat and clampDouble only forward to
 * the matching clamp overload, naming the type outright.
 */
package unnamed;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** Clamping and ranges in the sense of Kotlin's coerceIn, coerceAtMost and until. */
public final class MathUtil {
    private MathUtil() {
    }

    /** The value held within [min, max]; an empty range (max below min) throws IllegalArgumentException. */
    public static int clamp(int value, int min, int max) {
        // clamp(15, 0, 10) is 10 and clamp(-3, 0, 10) is 0.
        return RangesKt.coerceIn(value, min, max);
    }

    /**
     * Like the int form, a max below min throws IllegalArgumentException.
     */
    public static float clamp(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static double clamp(double value, double min, double max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int clampInt(int value, int min, int max) {
        return clamp(value, min, max);
    }

    public static float clampFloat(float value, float min, float max) {
        return clamp(value, min, max);
    }

    public static double clampDouble(double value, double min, double max) {
        return clamp(value, min, max);
    }

    /** The smaller of the value and the bound. */
    public static long atMost(long value, long max) {
        // atMost(12, 10) gives 10 and atMost(7, 10) gives 7.
        return RangesKt.coerceAtMost(value, max);
    }

    /** The integers from start up to, but not including, end. */
    public static IntRange until(int start, int end) {
        // until(2, 5) covers 2, 3 and 4; an end at or below start gives an empty range.
        return RangesKt.until(start, end);
    }
}
