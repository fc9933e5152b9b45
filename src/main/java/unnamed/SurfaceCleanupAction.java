/*
 * Tears down one surface when its result arrives: clears the session's listener under its lock,
 * releases the texture and the surface, then decrements the owner's active count and lets the
 * owner release itself when idle.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceCleanupAction implements ValueConsumer {
    public final SurfaceOwner owner;
    public final SurfaceSession session;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public SurfaceCleanupAction(final SurfaceOwner owner, final SurfaceSession session, final SurfaceTexture surfaceTexture, final Surface surface) {
        this.owner = owner;
        this.session = session;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    @Override
    public final void accept(final Object event) {
        SurfaceOwner owner = this.owner;
        SurfaceSession session = this.session;
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        Surface surface = this.surface;
        // The cast fails for anything but a SurfaceResult; the result is not otherwise used.
        final SurfaceResult result = (SurfaceResult) event;
        synchronized (session.lock) {
            session.listener = null;
            session.listenerExecutor = null;
        }
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        surface.release();
        // The count drops before releaseIfIdle so that its check sees this surface as gone.
        --owner.activeSurfaces;
        owner.releaseIfIdle();
    }
}
