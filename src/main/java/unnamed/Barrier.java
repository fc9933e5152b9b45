/*
 * Picks its branch by which constructor built it. The font constructor leaves callbacks and image
 * null, so the font branch must be checked first.
 */
package unnamed;

/**
 * Two roles. With a capture: hands the captured image to its listener, or closes it when the
 * caller registered none. With a text view's font request (KeyFrameBuffer's font role): the font
 * could not be loaded, so the request stops waiting and the view keeps its typeface.
 */
public final class Barrier implements Runnable {
    public final CaptureCallbacks callbacks;
    public final ManagedImage image;
    public final KeyFrameBuffer fontRequest;

    public Barrier(CaptureCallbacks callbacks, ManagedImage image) {
        this.callbacks = callbacks;
        this.image = image;
        this.fontRequest = null;
    }

    public Barrier(KeyFrameBuffer fontRequest) {
        this.callbacks = null;
        this.image = null;
        this.fontRequest = fontRequest;
    }

    @Override
    public void run() {
        if (fontRequest != null) {
            ((FontRequest) fontRequest.values).fontPending = false;
            return;
        }
        // The callback is read at run time, so one registered after posting but before running
        // still receives the image.
        if (callbacks.callback != null) {
            callbacks.callback.onCaptureSuccess(image);
        } else {
            // Closing the image here means no open image is left without an owner.
            image.close();
        }
    }
}
