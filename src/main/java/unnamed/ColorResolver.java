/*
 * Chooses luma coefficients and range from optional format keys, guessing the matrix from the
 * frame size when no standard is given.
 */
package unnamed;

/** Picks the YUV matrix and range of a decoded stream from its format keys. */
public final class ColorResolver {
    private ColorResolver() {
    }

    /**
     * standard is MediaFormat's color-standard (1 BT.709, 2 and 4 BT.601, 6 BT.2020) and range its
     * color-range (1 full, 2 limited). Without a standard, HD sizes take BT.709 and smaller ones
     * BT.601; without a range, limited range is assumed.
     */
    public static YuvParams resolve(Integer standard, Integer range, int width, int height) {
        // Only an explicit 1 gives full range. Null, 2 or any other value gives limited range.
        boolean fullRange = range != null && range == 1;
        // Example: 1280x720 with no standard gives 1, and so does portrait 720x1280 through
        // Math.max. 640x480 gives 2.
        int std = standard != null ? standard : (Math.max(width, height) >= 1280 || Math.min(width, height) >= 720 ? 1 : 2);
        switch (std) {
            case 6:
                return new YuvParams(0.2627f, 0.0593f, fullRange);
            case 2:
            case 4:
                return new YuvParams(0.299f, 0.114f, fullRange);
            // Every standard other than 2, 4 or 6 lands here, including 1 and any unknown value.
            default:
                return new YuvParams(0.2126f, 0.0722f, fullRange);
        }
    }
}
