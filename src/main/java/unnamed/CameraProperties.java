/*
 * get forwards to CameraCharacteristics.get, which returns null for a key the device does not
 * report; callers cast the raw result.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/** A camera's characteristics, read by key. */
public final class CameraProperties {
    public final CameraCharacteristics characteristics;

    public CameraProperties(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public Object get(CameraCharacteristics.Key key) {
        return characteristics.get(key);
    }
}
