package unnamed;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's SurfaceOutputImpl (CameraX is not served): an output surface whose
 * event listener and its executor are guarded by lock.
 */
public final class SurfaceSession {
    public final Object lock = new Object();
    public Object listener;
    public Executor listenerExecutor;
}
