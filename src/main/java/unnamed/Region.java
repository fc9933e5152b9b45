/*
 * Precomputes bilinear sampling positions along one axis, for use by the resampler.
 */
package unnamed;

/**
 * Maps each of count output positions to a source span [start, end) of an axis of size samples:
 * for output k, the two nearest source samples lo[k] and hi[k] and the weight of hi[k].
 */
public final class Region {
    public final int count;
    public final int[] lo;
    public final int[] hi;
    public final float[] weight;

    public Region(int size, double start, double end, int count) {
        this.count = count;
        lo = new int[count];
        hi = new int[count];
        weight = new float[count];
        double step = (end - start) / count;
        for (int k = 0; k < count; k++) {
            // Uses centre sampling: with size 4, span [0, 4) and count 2, step is 2, giving s =
            // 0.5 and 2.5.
            double s = start + (k + 0.5) * step - 0.5;
            // Clamps into [0, size - 1] so edge samples never index outside the axis.
            s = Math.max(0.0, Math.min(size - 1.0, s));
            int i0 = (int) Math.floor(s);
            lo[k] = i0;
            // At the last sample hi equals lo and the weight is 0, so the edge value is used
            // unblended.
            hi[k] = Math.min(i0 + 1, size - 1);
            weight[k] = (float) (s - i0);
        }
    }
}
