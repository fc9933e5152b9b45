/*
 * readRow copies one bitmap row into pixels, then splits each ARGB pixel into three floats in out
 * and drops alpha. pixels must hold width ints and out 3 * width floats.
 */
package unnamed;

import android.graphics.Bitmap;

/** Reads a bitmap's rows as interleaved R, G, B values from 0 to 255, through a reused pixel row. */
public final class BitmapRowReader extends PlaneRowReader {
    public final Bitmap bitmap;
    public final int[] pixels;
    public final int width;

    public BitmapRowReader(Bitmap bitmap, int[] pixels, int width) {
        super(width * 3, width * 3, null, 1);
        this.bitmap = bitmap;
        this.pixels = pixels;
        this.width = width;
    }

    @Override
    public void readRow(int row, float[] out) {
        bitmap.getPixels(pixels, 0, width, 0, row, width, 1);
        for (int x = 0; x < width; x++) {
            int p = pixels[x];
            // Example: pixel 0xFF336699 gives 51, 102, 153; the values are not scaled to 0..1.
            out[x * 3] = (p >> 16) & 0xFF;
            out[x * 3 + 1] = (p >> 8) & 0xFF;
            out[x * 3 + 2] = p & 0xFF;
        }
    }
}
