/*
 * Tracks whether one camera id is available and ignores callbacks for other ids. When that camera
 * frees up while the owner's state is 4 or 5, it asks the owner to try reopening.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

public final class CameraAvailabilityListener extends CameraManager.AvailabilityCallback {
    /**
     * Starts true, and only callbacks naming cameraId change it.
     */
    public boolean available = true;
    public final String cameraId;
    public final CameraController owner;

    public CameraAvailabilityListener(CameraController controller, String str) {
        this.owner = controller;
        this.cameraId = str;
    }

    @Override
    public final void onCameraAvailable(String cameraId) {
        if (this.cameraId.equals(cameraId)) {
            this.available = true;
            if (this.owner.state == 4 || this.owner.state == 5) {
                this.owner.tryReopen(false);
            }
        }
    }

    @Override
    public final void onCameraUnavailable(String cameraId) {
        if (this.cameraId.equals(cameraId)) {
            this.available = false;
        }
    }
}
