package unnamed;

/**
 * Operations on row-major pixel masks.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Grows the set pixels by a square of the given radius (Chebyshev distance), in two
     * separable passes.
     */
    public static boolean[] dilate(boolean[] mask, int width, int height, int radius) {
        boolean[] rows = new boolean[mask.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean set = false;
                for (int dx = Math.max(0, x - radius), end = Math.min(width - 1, x + radius); dx <= end && !set; dx++) {
                    set = mask[y * width + dx];
                }
                rows[y * width + x] = set;
            }
        }
        boolean[] out = new boolean[mask.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean set = false;
                for (int dy = Math.max(0, y - radius), end = Math.min(height - 1, y + radius); dy <= end && !set; dy++) {
                    set = rows[dy * width + x];
                }
                out[y * width + x] = set;
            }
        }
        return out;
    }
}
