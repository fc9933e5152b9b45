/*
 * Stand-in for androidx.camera.camera2.internal.CamcorderProfileHelper (CameraX is not served):
 * the two queries a camera's recording-profile lookup makes.
 */
package androidx.camera.camera2.internal;

import android.media.CamcorderProfile;

public interface CamcorderProfileHelper {
    boolean hasProfile(int cameraId, int quality);

    CamcorderProfile get(int cameraId, int quality);
}
