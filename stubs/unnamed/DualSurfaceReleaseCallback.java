package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Stand-in for DualSurfaceProcessor's input release callback (CameraX is not served): once the
 * camera is done with an input surface, its texture and surface are released.
 */
public final class DualSurfaceReleaseCallback implements ValueConsumer {
    public final DualInputProcessor processor;
    public final SurfaceTexture texture;
    public final Surface surface;

    public DualSurfaceReleaseCallback(DualInputProcessor processor, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
        // The count drops with no release check after, unlike DualSurfaceProcessor's callback.
        processor.inputCount--;
    }
}
