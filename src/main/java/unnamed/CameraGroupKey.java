/*
 * A value key for maps: equal id lists plus equal compatibility ids make equal keys, and hashCode
 * hashes the same two parts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

/** Identifies a group of cameras by their ids and compatibility key. */
public final class CameraGroupKey {
    public final ArrayList cameraIds;
    public final CompatibilityKey compatibilityId;

    public CameraGroupKey(ArrayList cameraIds, CompatibilityKey compatibilityId) {
        this.cameraIds = cameraIds;
        this.compatibilityId = compatibilityId;
    }

    @Override
    public boolean equals(Object o) {
        // List equality is order-sensitive, so ["0", "1"] and ["1", "0"] differ; a null
        // compatibilityId equals only null.
        return o instanceof CameraGroupKey && cameraIds.equals(((CameraGroupKey) o).cameraIds)
                && Objects.equals(compatibilityId, ((CameraGroupKey) o).compatibilityId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cameraIds, compatibilityId);
    }
}
