/*
 * Bundles a binding's cameras, their info and settings, and the shared coordinator, surfaces and
 * config source in final fields set once by the constructor.
 */
package unnamed;

/** Joins a camera (and an optional secondary one) with what binding use cases to it needs. */
public final class CameraBinding {
    public final CameraHandle camera;
    public final CameraHandle secondaryCamera;
    /**
     * Its camera id and configuration choose the registry entry a binding lands in, and
     * bindToCamera marks that id active in the coordinator.
     */
    public final CameraInfoEntry info;
    public final CameraInfoEntry secondaryInfo;
    public final BindingSettings settings;
    public final BindingSettings secondarySettings;
    public final OperatingModeCoordinator coordinator;
    public final SurfaceRegistry surfaces;
    public final UseCaseConfigSource configs;

    public CameraBinding(CameraHandle camera, CameraHandle secondaryCamera, CameraInfoEntry info,
            CameraInfoEntry secondaryInfo, BindingSettings settings, BindingSettings secondarySettings,
            OperatingModeCoordinator coordinator, SurfaceRegistry surfaces, UseCaseConfigSource configs) {
        this.camera = camera;
        this.secondaryCamera = secondaryCamera;
        this.info = info;
        this.secondaryInfo = secondaryInfo;
        this.settings = settings;
        this.secondarySettings = secondarySettings;
        this.coordinator = coordinator;
        this.surfaces = surfaces;
        this.configs = configs;
    }
}
