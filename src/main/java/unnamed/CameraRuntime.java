package unnamed;

import java.util.LinkedHashSet;

/** The initialised camera runtime: its backend, its cameras and the components bindings need. */
public final class CameraRuntime {
    /** The device's cameras. */
    public interface CameraRepository {
        LinkedHashSet<CameraHandle> getCameras();
    }

    public final CameraRepository cameraRepository;
    /** Null until the runtime is initialised. */
    public CameraBackend backend;
    /** Null until the runtime is initialised. */
    public CompletionHolder components;

    public CameraRuntime(CameraRepository cameraRepository) {
        this.cameraRepository = cameraRepository;
    }
}
