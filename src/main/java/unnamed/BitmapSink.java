/*
 * A callback that receives each bitmap as it is made.
 */
package unnamed;

import android.graphics.Bitmap;

/** Takes bitmaps as they are produced. */
public interface BitmapSink {
    void accept(Bitmap bitmap);
}
