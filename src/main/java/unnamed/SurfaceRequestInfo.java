/*
 * Passes a surface from its provider to a camera and back: provideSurface stores the surface,
 * executor and listener under the object's lock, and close hands them back once.
 */
package unnamed;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * A camera's request for a surface of a given resolution. The surface provided is used until
 * close, which then tells the provider's listener, on its executor, that the surface may go.
 */
public final class SurfaceRequestInfo {
    public final Size resolution;
    private Surface surface;
    private Executor executor;
    private Consumer<Surface> listener;

    public SurfaceRequestInfo(Size resolution) {
        this.resolution = resolution;
    }

    /**
     * A second call replaces the stored surface and listener without telling the earlier listener.
     */
    public synchronized void provideSurface(Surface surface, Executor executor, Consumer<Surface> listener) {
        this.surface = surface;
        this.executor = executor;
        this.listener = listener;
    }

    /** The camera is done with the provided surface. */
    public void close() {
        Surface done;
        Executor onExecutor;
        Consumer<Surface> toTell;
        // Fields are read and cleared under the lock so two close calls cannot both tell the
        // listener; the second sees null and does nothing.
        synchronized (this) {
            done = surface;
            onExecutor = executor;
            toTell = listener;
            surface = null;
            listener = null;
        }
        // The listener runs outside the lock, on its executor, so it can call back into this
        // object without blocking.
        if (toTell != null) {
            onExecutor.execute(() -> toTell.accept(done));
        }
    }
}
