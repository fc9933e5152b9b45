/*
 * Small floor and ceiling helpers that return int.
 */
package unnamed;

/**
 * Rounding toward negative infinity to int.
 */
public final class FloorUtil {
    private FloorUtil() {
    }

    /** Floors to an int; -0.5 gives -1, 2.9 gives 2. */
    public static int toIndex(float value) {
        // Past the int range the cast saturates at Integer.MIN_VALUE or MAX_VALUE, and NaN gives
        // 0.
        return (int) Math.floor(value);
    }

    /** Floors to an int; -0.5 gives -1, 2.9 gives 2. */
    public static int toInt(double value) {
        return (int) Math.floor(value);
    }

    /** Rounds up to an int; 2.1 gives 3, -0.5 gives 0. */
    public static int roundUp(double value) {
        return (int) Math.ceil(value);
    }
}
