/*
 * Reads with absolute indexes, so the buffer's position never moves and rows may be read in any
 * order.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Reads rows of an image plane (rowStride apart, rowLength bytes each) as unsigned sample values.
 * BitmapRowReader reads a bitmap's rows instead.
 */
public class PlaneRowReader {
    public final int rowStride;
    public final int rowLength;
    public final ByteBuffer data;
    public final int kind;

    public PlaneRowReader(int rowStride, int rowLength, ByteBuffer data, int kind) {
        this.rowStride = rowStride;
        this.rowLength = rowLength;
        this.data = data;
        this.kind = kind;
    }

    /** Fills out[0, rowLength) with the bytes of row, 0..255 each. */
    public void readRow(int row, float[] out) {
        // Row start is row times rowStride. Example: stride 16, length 10, row 2 reads bytes 32 to
        // 41; the gap covers padding.
        int base = row * rowStride;
        for (int i = 0; i < rowLength; i++) {
            // & 0xFF turns a signed byte into 0..255, e.g. -1 becomes 255.
            out[i] = data.get(base + i) & 0xFF;
        }
    }
}
