package unnamed;

import android.view.Surface;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for CameraX's OpenGlRenderer (CameraX is not served): it keeps the output surfaces it
 * is to draw to, but draws nothing.
 */
public class OpenGlRenderer {
    public final AtomicBoolean initialized = new AtomicBoolean();
    public final Set<Surface> outputSurfaces = new HashSet<>();
    public Thread glThread;
    public int textureName;

    public void registerOutputSurface(Surface surface) {
        // Unlike OpenGlRenderer, no initialized or GL-thread check comes first.
        outputSurfaces.add(surface);
    }

    public void unregisterOutputSurface(Surface surface) {
        outputSurfaces.remove(surface);
    }
}
