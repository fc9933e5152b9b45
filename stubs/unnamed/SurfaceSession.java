package unnamed;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's SurfaceRequest (CameraX is not served): a camera's request for an input
 * surface of a given resolution; its transformation-info listener and that listener's executor are
 * guarded by lock.
 */
public final class SurfaceSession {
    public final Object lock = new Object();
    public Object listener;
    public Executor listenerExecutor;
    public Size resolution;
    public boolean isPrimary;
    public Surface surface;
    public Executor releaseExecutor;
    public ValueConsumer releaseCallback;

    /** Sets the listener told of the input's transformation info, on executor. */
    public void setInfoListener(Executor executor, Object infoListener) {
        // The listener is only stored, unlike SurfaceRequest, which at once sends it any
        // transformation info already set.
        synchronized (lock) {
            listener = infoListener;
            listenerExecutor = executor;
        }
    }

    /** Takes the surface to draw to and the callback run on executor once the camera is done with it. */
    public void provideSurface(Surface surface, Executor executor, ValueConsumer callback) {
        this.surface = surface;
        this.releaseExecutor = executor;
        this.releaseCallback = callback;
    }
}
