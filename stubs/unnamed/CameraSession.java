package unnamed;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's TorchControl (CameraX is not served): the torch of a camera, run on the
 * camera's executor. No camera is open here, so the camera has no flash unit.
 */
public final class CameraSession {
    public final Executor executor;
    public final boolean hasFlashUnit;
    public int torchMode;

    public CameraSession(Executor executor, boolean hasFlashUnit) {
        this.executor = executor;
        this.hasFlashUnit = hasFlashUnit;
    }
}
