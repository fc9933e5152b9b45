/*
 * Recycles the bitmaps it is given, skipping any already recycled; release takes the frame out of
 * a FrameTarget before recycling it.
 */
package unnamed;

import android.graphics.Bitmap;

/** Frees the bitmaps handed back by an animation's frame loader and decoder. */
public class BitmapRecycler {

    public void put(Bitmap bitmap) {
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Frees the frame a target holds and empties the target. */
    public void release(FrameTarget target) {
        Bitmap frame = target.frame;
        // The target is emptied before recycling, so it never holds a recycled bitmap.
        target.frame = null;
        if (frame != null) {
            put(frame);
        }
    }
}
