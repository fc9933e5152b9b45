/*
 * When accept is called it releases the Surface and SurfaceTexture given at construction, whatever
 * surface is passed in, the surface first. Calling it a second time repeats both release calls.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.function.Consumer;

/** Releases a provided surface and its texture once the camera is done with them. */
public final class SurfaceCleanup implements Consumer<Surface> {
    public final int kind;
    public final Surface surface;
    public final SurfaceTexture surfaceTexture;

    public SurfaceCleanup(int kind, Surface surface, SurfaceTexture surfaceTexture) {
        this.kind = kind;
        this.surface = surface;
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public void accept(Surface done) {
        surface.release();
        surfaceTexture.release();
    }
}
