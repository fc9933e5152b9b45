/*
 * Selects uncertain matte pixels in two passes and writes a fixed-width feature row for each one.
 * The first pass records the indices of band pixels; the second fills their rows from rgb, alpha
 * and the background plate. Both output arrays are reused across calls and only grow, so after
 * collect only the first count rows are valid.
 */
package unnamed;

/**
 * Picks the band of a width by height frame where the coarse matte is unsure, and builds a
 * 26-float descriptor for each band pixel, the input of the matte refiner's network.
 *
 * <p>Descriptor layout: pixel RGB (0..2); the background plate's RGB there (3..5), or the pixel's
 * own when the plate has no sample; 1 when the plate has a sample, else 0 (6); the colour distance
 * to the plate (7); the coarse alpha of the 3x3 neighbourhood (8..16); the luminance of the 3x3
 * neighbourhood (17..25). Neighbours past the frame edge take the nearest edge pixel.
 */
public final class BandFeatureExtractor {
    public final int width;
    public final int height;
    /** count rows of 26 floats after collect; grows as needed. */
    public float[] features = new float[0];
    /** The pixel index of each row in features. */
    public int[] indices = new int[0];

    public BandFeatureExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Fills features and indices for the band pixels of rgb (3 floats a pixel, 0..1) and alpha
     * (the coarse matte), using band's background plate (primary: RGB, secondary: has a sample),
     * and returns their count. A pixel is in the band when its alpha lies between 0.05 and 0.95 or
     * its 3x3 neighbourhood has alphas on both sides of 0.5.
     */
    public int collect(float[] rgb, float[] alpha, TaggedHolder band) {
        float[] plate = (float[]) band.primary;
        boolean[] hasPlate = (boolean[]) band.secondary;
        int pixelCount = width * height;
        // indices is sized for every pixel, because the band count is not known until the scan
        // ends.
        if (indices.length < pixelCount) {
            indices = new int[pixelCount];
        }
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                float a = alpha[i];
                boolean inBand = a > 0.05F && a < 0.95F;
                if (!inBand) {
                    boolean above = false;
                    boolean below = false;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            // The centre pixel counts too, so a pixel with alpha 1.0 next to one
                            // with alpha 0.0 sees both sides and joins the band.
                            if (alpha[at(x + dx, y + dy)] >= 0.5F) {
                                above = true;
                            } else {
                                below = true;
                            }
                        }
                    }
                    inBand = above && below;
                }
                if (inBand) {
                    indices[count++] = i;
                }
            }
        }
        // Growing only when too short keeps earlier allocations, and stale rows past count remain
        // in the array.
        if (features.length < count * 26) {
            features = new float[count * 26];
        }
        for (int k = 0; k < count; k++) {
            int i = indices[k];
            int x = i % width;
            int y = i / width;
            int row = k * 26;
            float r = rgb[i * 3];
            float g = rgb[i * 3 + 1];
            float b = rgb[i * 3 + 2];
            // Without a plate sample the plate colour equals the pixel's own, so the distance at
            // row + 7 is 0.
            boolean sampled = hasPlate[i];
            float pr = sampled ? plate[i * 3] : r;
            float pg = sampled ? plate[i * 3 + 1] : g;
            float pb = sampled ? plate[i * 3 + 2] : b;
            features[row] = r;
            features[row + 1] = g;
            features[row + 2] = b;
            features[row + 3] = pr;
            features[row + 4] = pg;
            features[row + 5] = pb;
            features[row + 6] = sampled ? 1.0F : 0.0F;
            features[row + 7] = (float) Math.sqrt((r - pr) * (r - pr) + (g - pg) * (g - pg) + (b - pb) * (b - pb));
            int n = 0;
            for (int dy = -1; dy <= 1; dy++) {
                // dy runs outer and dx inner, so n = 4 is the pixel itself, n = 0 its top-left
                // neighbour and n = 8 its bottom-right one.
                for (int dx = -1; dx <= 1; dx++) {
                    int j = at(x + dx, y + dy);
                    features[row + 8 + n] = alpha[j];
                    // Luminance uses the Rec. 601 weights 0.299, 0.587 and 0.114, which sum to 1.
                    features[row + 17 + n] = 0.299F * rgb[j * 3] + 0.587F * rgb[j * 3 + 1] + 0.114F * rgb[j * 3 + 2];
                    n++;
                }
            }
        }
        return count;
    }

    /** The index of pixel (x, y), clamped into the frame. */
    private int at(int x, int y) {
        // (-1, -1) maps to index 0, and (width, y) to the last pixel of row y.
        return MathUtil.clamp(y, 0, height - 1) * width + MathUtil.clamp(x, 0, width - 1);
    }
}
