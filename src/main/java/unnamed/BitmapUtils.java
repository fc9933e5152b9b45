/*
 * Mask and tile helpers on flat row-major arrays, where pixel (x, y) sits at y * width + x.
 * applyStyle uses dilate to keep matte values near a subject, coverage and summary measure the
 * result, and toPixels packs it into ARGB. placeTile copies tiles into a gutter-padded atlas,
 * squares plans a tile's square crops, and label finds connected regions. Everything returns new
 * arrays except placeTile, which writes into the atlas it is given.
 */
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
        // First pass: a pixel is set if any pixel in its row within radius is set, with the window
        // clamped at the left and right edges.
        boolean[] rows = new boolean[mask.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean set = false;
                // The scan stops at the first set pixel it finds.
                for (int dx = Math.max(0, x - radius), end = Math.min(width - 1, x + radius); dx <= end && !set; dx++) {
                    set = mask[y * width + dx];
                }
                rows[y * width + x] = set;
            }
        }
        // The second pass does the same down the columns of the first pass's result, so the reach
        // is a (2 * radius + 1) square; radius 1 turns one set pixel at (2, 2) into the 3x3 block
        // from (1, 1) to (3, 3).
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

    /**
     * The squares a tile is segmented in, each {x, y, size}: the whole tile ({0, 0, -1}) and, for a
     * tile that is not square, squares of the short side stepping half a side along the long one,
     * the last one flush with the end. A 504x896 tile gives the whole tile and squares at y 0, 196
     * and 392.
     */
    public static java.util.List<int[]> squares(int width, int height) {
        java.util.ArrayList<int[]> out = new java.util.ArrayList<>();
        // The whole tile always comes first; a square tile gets nothing else, since its span is 0.
        out.add(new int[]{0, 0, -1});
        int side = Math.min(width, height);
        int span = Math.max(width, height) - side;
        if (span > 0) {
            // Ceiling of span over half a side: for the 504x896 tile, (392 + 251) / 252 = 2 steps.
            int steps = (span + side / 2 - 1) / (side / 2);
            for (int k = 0; k <= steps; k++) {
                // Spreads the offsets evenly, so the first square starts at 0 and the last ends at
                // the long side; k = 1 of 2 gives 392 * 1 / 2 = 196.
                int at = (int) Math.round((double) span * k / steps);
                out.add(width > height ? new int[]{at, 0, side} : new int[]{0, at, side});
            }
        }
        return out;
    }

    /**
     * The matte probabilities kept only within reach of the subject: a pixel further than
     * 24 * scale pixels (at least 1) from the mask's inside gets 0.
     */
    public static float[] applyStyle(float[] probs, int width, int height, double scale, SubjectMask mask) {
        // Radius example: scale 0.5 gives round(12.0) = 12, while scale 0.01 rounds to 0 and is
        // raised to 1.
        boolean[] reach = dilate(mask.inside, width, height, Math.max(1, (int) Math.round(24.0 * scale)));
        float[] alpha = new float[width * height];
        for (int p = 0; p < alpha.length; p++) {
            // Probabilities inside the reach are clamped to 0..1, so out-of-range values never
            // give an alpha below 0 or above 1.
            alpha[p] = reach[p] ? Math.max(0.0f, Math.min(1.0f, probs[p])) : 0.0f;
        }
        return alpha;
    }

    /** The share of pixels whose alpha is above 0.5. */
    public static double coverage(float[] alpha) {
        int on = 0;
        for (float a : alpha) {
            if (a > 0.5f) {
                on++;
            }
        }
        // An empty array gives 0 instead of a division by zero.
        return alpha.length == 0 ? 0.0 : (double) on / alpha.length;
    }

    /** Unpremultiplied ARGB pixels from RGB colours and alpha, each from 0 to 1. */
    public static int[] toPixels(float[] colours, float[] alpha, int width, int height) {
        int[] out = new int[width * height];
        for (int p = 0; p < out.length; p++) {
            // colours holds three floats per pixel, so pixel p's red is at p * 3; alpha goes to
            // the top byte.
            out[p] = byteOf(alpha[p]) << 24 | byteOf(colours[p * 3]) << 16 | byteOf(colours[p * 3 + 1]) << 8
                    | byteOf(colours[p * 3 + 2]);
        }
        return out;
    }

    private static int byteOf(float v) {
        // Clamps, then rounds half up: 0.5 gives round(127.5) = 128, 1.2 gives 255 and -0.1 gives
        // 0.
        return Math.round(Math.max(0.0f, Math.min(1.0f, v)) * 255.0f);
    }

    /**
     * A tile's summary: coverage, then the box of the pixels above alpha 0.5 (left, top, right,
     * bottom as fractions of the tile), all 0 when there are none.
     */
    public static float[] summary(int width, int height, float[] alpha) {
        // left and top start past the far edge and right and bottom at -1, so the first pixel
        // above 0.5 sets all four.
        int left = width, top = height, right = -1, bottom = -1, on = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (alpha[y * width + x] > 0.5f) {
                    on++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (on == 0) {
            return new float[5];
        }
        // right and bottom are inclusive pixel indices, so 1 is added to make the box edges
        // exclusive. On a 10x10 tile with set pixels at x 2 to 4 in row 3 this gives 0.03, 0.2,
        // 0.3, 0.5, 0.4.
        return new float[]{(float) on / (width * height), (float) left / width, (float) top / height,
                (float) (right + 1) / width, (float) (bottom + 1) / height};
    }

    /**
     * Copies a tile into slot of an atlas of 4 columns whose cells have a 2-pixel gutter on every
     * side; the gutter repeats the tile's edge pixels.
     */
    public static void placeTile(int slot, int width, int height, int[] atlas, int[] tile) {
        int cellW = width + 4;
        // The atlas is four cells wide, so its row stride is 4 * (width + 4); the atlas passed in
        // must have enough cell rows for slot.
        int stride = cellW * 4;
        // Slot 5 of 100x50 tiles lands in column 1, row 1: left 104 and top 54.
        int left = slot % 4 * cellW;
        int top = slot / 4 * (height + 4);
        for (int y = 0; y < height + 4; y++) {
            // Clamping the source row and column makes the two gutter pixels on each side copy the
            // nearest edge pixel of the tile.
            int sy = Math.max(0, Math.min(height - 1, y - 2));
            for (int x = 0; x < cellW; x++) {
                int sx = Math.max(0, Math.min(width - 1, x - 2));
                atlas[(top + y) * stride + left + x] = tile[sy * width + sx];
            }
        }
    }

    /**
     * Labels the 4-connected regions of set pixels from 1 up. Returns the label of each pixel (0
     * for unset ones) and the size of each label, index 0 holding 0.
     */
    public static kotlin.Pair<int[], int[]> label(boolean[] set, int width, int height) {
        int[] labels = new int[set.length];
        // A pixel is labelled as soon as it is pushed, so each pixel is pushed at most once and a
        // stack of set.length entries never overflows.
        int[] stack = new int[set.length];
        java.util.ArrayList<Integer> sizes = new java.util.ArrayList<>();
        sizes.add(0);
        for (int seed = 0; seed < set.length; seed++) {
            // Seeds are taken in scan order, so labels are numbered by where each region's first
            // pixel appears, row by row.
            if (!set[seed] || labels[seed] != 0) {
                continue;
            }
            // sizes holds the leading 0 plus one entry per earlier label, so its size is the next
            // label.
            int label = sizes.size();
            int top = 0, size = 0;
            stack[top++] = seed;
            labels[seed] = label;
            while (top > 0) {
                int p = stack[--top];
                size++;
                int x = p % width;
                int y = p / width;
                // Neighbours are left, right, up and down, with -1 where the pixel lies on that
                // edge, so regions never wrap across rows.
                int[] next = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, y > 0 ? p - width : -1, y < height - 1 ? p + width : -1};
                for (int n : next) {
                    if (n >= 0 && set[n] && labels[n] == 0) {
                        labels[n] = label;
                        stack[top++] = n;
                    }
                }
            }
            // size counts every pixel popped for the region, which is its pixel count.
            sizes.add(size);
        }
        int[] sizeArray = new int[sizes.size()];
        for (int i = 0; i < sizeArray.length; i++) {
            sizeArray[i] = sizes.get(i);
        }
        return new kotlin.Pair<>(labels, sizeArray);
    }
}
