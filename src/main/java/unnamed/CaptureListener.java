/*
 * A capture reports through these methods: images arrive as ManagedImage, saved files as
 * SavedOutput, and failures as CaptureError with its code.
 */
package unnamed;

import android.graphics.Bitmap;

/** Told of one capture's outcome: the image, where it was saved, its postview, or its failure. */
public interface CaptureListener {
    void onCaptureSuccess(ManagedImage image);

    void onImageSaved(SavedOutput output);

    void onPostviewBitmapAvailable(Bitmap bitmap);

    void onError(CaptureError error);
}
