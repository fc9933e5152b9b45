/*
 * A single callback per frame, taking the frame's metadata and its pixels.
 */
package unnamed;

import android.graphics.Bitmap;

/** Handed each frame as a bitmap, with what is known of the frame. */
public interface FrameReceiver {
    void onFrame(Object frameMetadata, Bitmap bitmap);
}
