/*
 * Map key pairing an owner's identity hash with a CameraGroupKey; equality and hashing use both
 * parts, so one owner with two camera groups, or two owners sharing one group, give distinct keys.
 */
package unnamed;

import java.util.Objects;

/** Identifies a camera group bound to one lifecycle owner, by the owner's identity hash. */
public final class OwnerCameraKey {
    public final int ownerHash;
    public final CameraGroupKey cameraKey;

    public OwnerCameraKey(int ownerHash, CameraGroupKey cameraKey) {
        this.ownerHash = ownerHash;
        this.cameraKey = cameraKey;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OwnerCameraKey && ownerHash == ((OwnerCameraKey) o).ownerHash
                && cameraKey.equals(((OwnerCameraKey) o).cameraKey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ownerHash, cameraKey);
    }
}
