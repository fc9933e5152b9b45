/*
 * Carries one coordinator, fixed at construction, for code that reaches it through the backend.
 */
package unnamed;

/** The initialised camera backend and its operating-mode coordinator. */
public final class CameraBackend {
    public final OperatingModeCoordinator coordinator;

    public CameraBackend(OperatingModeCoordinator coordinator) {
        this.coordinator = coordinator;
    }
}
