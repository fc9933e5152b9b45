package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's DualSurfaceProcessor (CameraX is not served): two input textures drawn
 * into the output surfaces; no GL renderer draws here.
 */
public final class DualInputProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final Map<OutputTarget, Surface> outputSurfaces = new HashMap<>();
    public final DualOpenGlRenderer renderer = new DualOpenGlRenderer();
    public Executor glExecutor;
    public Handler glHandler;
    public int inputCount;
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;

    /** No GL renderer draws here, so a new input frame is left where it is. */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }
}
