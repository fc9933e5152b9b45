package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's DefaultSurfaceProcessor (CameraX is not served): it counts the output
 * surfaces still in use and is released once release was asked for and none is left.
 */
public final class SurfaceOwner implements SurfaceTexture.OnFrameAvailableListener {
    public final Queue<SnapshotRequest> pendingSnapshots = new ArrayDeque<>();
    public final Map<OutputTarget, Surface> outputSurfaces = new HashMap<>();
    public final OpenGlRenderer renderer = new OpenGlRenderer();
    public Executor glExecutor;
    public Handler glHandler;
    public int activeSurfaces;
    public boolean releaseRequested;
    public boolean released;

    /** Releases this processor if release was asked for and no surface is in use. */
    public void releaseIfIdle() {
        if (this.releaseRequested && this.activeSurfaces <= 0) {
            // Only sets released, unlike DefaultSurfaceProcessor, which closes the outputs, fails
            // pending snapshots and releases the renderer.
            this.released = true;
        }
    }

    /** No GL renderer draws here, so a new input frame is left where it is. */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }
}
