/*
 * Immutable holder of one tile's per-pixel arrays plus its top row; the arrays are kept by
 * reference. union builds a fresh array that sets a pixel when either input has it set.
 */
package unnamed;

/**
 * The subject of a tile: its alpha, the inside pixels, the first row holding an inside pixel (-1
 * when none), and the inside pixels split into body, lead and rest.
 */
public final class SubjectMask {
    public final float[] alpha;
    public final boolean[] inside;
    public final int topRow;
    public final boolean[] bodyParts;
    public final boolean[] leadParts;
    public final boolean[] restParts;

    public SubjectMask(float[] alpha, boolean[] inside, int topRow, boolean[] bodyParts, boolean[] leadParts,
            boolean[] restParts) {
        this.alpha = alpha;
        this.inside = inside;
        this.topRow = topRow;
        this.bodyParts = bodyParts;
        this.leadParts = leadParts;
        this.restParts = restParts;
    }

    /** The pixels set in either part, over the first length pixels. */
    public static boolean[] union(int length, boolean[] a, boolean[] b) {
        // length must not exceed either input, or indexing throws; pixels past length are ignored.
        boolean[] out = new boolean[length];
        for (int i = 0; i < length; i++) {
            out[i] = a[i] || b[i];
        }
        return out;
    }
}
