/*
 * Shares one set of fields among its kinds: first and second hold the DESCRIBE parts or the two
 * stored markers, session is used by the listener methods, and upper and lower are row buffers
 * kept between resample calls. The listener methods cast session to RtspSession and work only
 * after it has been set.
 */
package unnamed;

/**
 * A class of several roles chosen by kind. Kind 15 resamples an image plane bilinearly onto a grid
 * of output samples, one row pair at a time. Kind 28 is an RTSP DESCRIBE response (its headers and
 * session description); as an RTSP session's listener it hands responses on to the session.
 */
public final class Resampler {
    public final int kind;
    /**
     * Grown on demand and reused, so repeated resamples of same-width planes allocate nothing.
     */
    private float[] upper = new float[0];
    private float[] lower = new float[0];

    /** The RtspSession this listener serves. */
    public Object session;
    public Object first;
    public Object second;

    public Resampler(int kind) {
        this.kind = kind;
    }

    public Resampler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /** Kind 7: a node of a toString helper's chain; value is printed, next is the following node. */
    public Object value;
    public Object next;

    public Resampler(int kind, boolean unconditional) {
        this.kind = kind;
    }

    /**
     * Kind 30: the algorithm markers stored in the named preferences, first the key algorithm and
     * second the storage algorithm (null where none is stored yet).
     */
    public Resampler(android.content.Context context, String preferencesName) {
        this.kind = 30;
        // Mode 0 is MODE_PRIVATE.
        android.content.SharedPreferences preferences = context.getSharedPreferences(preferencesName, 0);
        // Either marker is null when it has not been stored yet.
        this.first = preferences.getString(SecureStorage.KEY_ALGORITHM_MARKER, null);
        this.second = preferences.getString(SecureStorage.STORAGE_ALGORITHM_MARKER, null);
    }

    /** A DESCRIBE answer: the session is told its headers and description. */
    public void onDescribeResponse(Resampler response) {
        ((RtspSession) session).events.onDescribed((Headers) response.first, (BodyParser) response.second);
    }

    /** A PAUSE answer: a playing session is ready again. */
    public void onPauseResponse() {
        RtspSession rtspSession = (RtspSession) session;
        // Only state 2 moves back to 1; any other state is left as it is.
        if (rtspSession.state == 2) {
            rtspSession.state = 1;
        }
    }

    /**
     * Writes xRegion.count x yRegion.count samples, row by row, to out. A sample's source column is
     * offset + index * pixelStride in a row of rowLength bytes.
     */
    public void resample(int rowLength, int pixelStride, int offset, Region xRegion, Region yRegion, float[] out,
            PlaneRowReader reader) {
        // Both buffers grow together and never shrink.
        if (upper.length < rowLength) {
            upper = new float[rowLength];
            lower = new float[rowLength];
        }
        int width = xRegion.count;
        // -1 matches no row, so the first output row always loads both source rows.
        int loadedUpper = -1;
        int loadedLower = -1;
        for (int j = 0; j < yRegion.count; j++) {
            // A source row is read again only when its index changes; with upscaling, neighbouring
            // outputs share rows and skip the read.
            if (yRegion.lo[j] != loadedUpper) {
                loadedUpper = yRegion.lo[j];
                reader.readRow(loadedUpper, upper);
            }
            if (yRegion.hi[j] != loadedLower) {
                loadedLower = yRegion.hi[j];
                reader.readRow(loadedLower, lower);
            }
            float wy = yRegion.weight[j];
            for (int i = 0; i < width; i++) {
                // a and b must lie inside the row buffers: offset + (size - 1) * pixelStride must
                // stay below rowLength.
                int a = offset + xRegion.lo[i] * pixelStride;
                int b = offset + xRegion.hi[i] * pixelStride;
                float wx = xRegion.weight[i];
                // Horizontal blend: with upper[a] = 10, upper[b] = 20 and wx = 0.25 the result is
                // 12.5.
                float top = upper[a] + (upper[b] - upper[a]) * wx;
                float bottom = lower[a] + (lower[b] - lower[a]) * wx;
                // Vertical blend of the two horizontal results, stored row-major; out must hold at
                // least width * yRegion.count floats.
                out[j * width + i] = top + (bottom - top) * wy;
            }
        }
    }
}
