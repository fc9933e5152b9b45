/*
 * A FrameSink that, when applied, passes its surface and frame listener to the renderer through
 * setOutputSurface.
 */
package unnamed;

import android.view.Surface;

public final class SurfaceBinding implements FrameSink {
    public final Surface surface;
    public final FrameListener listener;

    @Override
    public void applyTo(SurfaceRenderer renderer) {
        renderer.setOutputSurface(surface, listener);
    }

    public SurfaceBinding(Surface surface, FrameListener listener) {
        this.surface = surface;
        this.listener = listener;
    }
}
