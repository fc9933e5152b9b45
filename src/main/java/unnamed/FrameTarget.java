/*
 * A mutable holder: frame is public and may be replaced or set to null.
 */
package unnamed;

import android.graphics.Bitmap;

/** Holds one decoded frame of an animation until the loader shows or releases it. */
public class FrameTarget {
    public Bitmap frame;

    public FrameTarget(Bitmap frame) {
        this.frame = frame;
    }
}
