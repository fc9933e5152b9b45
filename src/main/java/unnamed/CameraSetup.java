/*
 * The compatibility id goes into CameraGroupKey, so setups whose ids compare equal share registry
 * entries.
 */
package unnamed;

/** A camera configuration, identified by its compatibility id. */
public final class CameraSetup {
    public final CompatibilityKey compatibilityId;

    public CameraSetup(CompatibilityKey compatibilityId) {
        this.compatibilityId = compatibilityId;
    }
}
