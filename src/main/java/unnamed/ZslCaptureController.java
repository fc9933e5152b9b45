/*
 * Holds the zero-shutter-lag capture state for one camera. The constructor records whether the
 * camera's capabilities permit ZSL and whether a ZSL-disabling quirk is present. The remaining
 * fields are the image writer, the reprocessing session, the reprocessor and a bounded queue of
 * buffered images. closeAll tears these down in a fixed order: it releases the session, stops the
 * reprocessor before draining the queue, and closes the writer last.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.media.ImageWriter;

import androidx.camera.camera2.internal.compat.quirk.ZslDisablerQuirk;
import androidx.camera.core.ImageProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ZslCaptureController {
    public final TaskExecutor executor;
    public ImageWriter imageWriter;
    public Releasable session;
    public boolean zslSupported = false;
    public boolean zslQuirkDisabled = false;
    public final CameraProperties cameraProperties;
    public boolean capturing = false;
    /**
     * The queue sits on a BoundedPool of 20; closeAll drains it and closes every queued
     * ImageProxy.
     */
    public final BlockingPool imageQueue = new BlockingPool(3, new BoundedPool(20));
    public boolean pendingCapture = false;
    public ZslReprocessor reprocessor = null;

    public ZslCaptureController(CameraProperties cameraProperties, TaskExecutor taskExecutor) {
        this.cameraProperties = cameraProperties;
        this.executor = taskExecutor;
        int[] capabilities = (int[]) cameraProperties.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        boolean supported = false;
        // A missing capability array leaves zslSupported false.
        if (capabilities != null) {
            for (int capability : capabilities) {
                // 4 is the private reprocessing capability
                if (capability == 4) {
                    supported = true;
                    break;
                }
            }
        }
        this.zslSupported = supported;
        // The quirk is only recorded here, separately from zslSupported, so both flags can be
        // consulted independently.
        this.zslQuirkDisabled = QuirkRegistry.INSTANCE.find(ZslDisablerQuirk.class) != null;
    }

    /**
     * Each resource is released only if present, and its field is then nulled, so a repeated call
     * finds nothing left to close; any Throwable is rethrown unchecked.
     */
    public final void closeAll() {
        try {
            Releasable releasable = this.session;
            if (releasable != null) {
                releasable.release();
                this.session = null;
            }
            ZslReprocessor zslReprocessor = this.reprocessor;
            if (zslReprocessor != null) {
                ((AtomicBoolean) zslReprocessor.running).set(false);
                this.reprocessor = null;
            }
            // Images are closed as they leave the queue, so no buffered image stays open after
            // teardown.
            while (!this.imageQueue.isEmpty()) {
                ((ImageProxy) this.imageQueue.acquire()).close();
            }
            ImageWriter imageWriter2 = this.imageWriter;
            if (imageWriter2 != null) {
                imageWriter2.close();
                this.imageWriter = null;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
