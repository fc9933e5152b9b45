package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's SurfaceOutput (CameraX is not served): an output surface a processor
 * draws to; listener hears, on executor, when the surface is to be closed.
 */
public interface OutputTarget {
    Surface openSurface(Executor executor, ValueConsumer listener);

    void close();
}
