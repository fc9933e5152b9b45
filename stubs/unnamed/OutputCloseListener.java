package unnamed;

import android.view.Surface;

import java.util.Map;

/**
 * Stand-in for the close listeners of CameraX's surface processors (CameraX is not served): when
 * an output surface is to close, kind 1 (DefaultSurfaceProcessor) or 2 (DualSurfaceProcessor)
 * closes it and takes it from the processor and its renderer.
 */
public final class OutputCloseListener implements ValueConsumer {
    public final int kind;
    public final Object processor;
    public final OutputTarget output;

    public OutputCloseListener(int kind, Object processor, OutputTarget output) {
        this.kind = kind;
        this.processor = processor;
        this.output = output;
    }

    @Override
    public void accept(Object event) {
        Map<OutputTarget, Surface> surfaces;
        OpenGlRenderer renderer;
        if (kind == 1) {
            surfaces = ((SurfaceOwner) processor).outputSurfaces;
            renderer = ((SurfaceOwner) processor).renderer;
        } else {
            surfaces = ((DualInputProcessor) processor).outputSurfaces;
            renderer = ((DualInputProcessor) processor).renderer;
        }
        output.close();
        Surface removed = surfaces.remove(output);
        if (removed != null) {
            renderer.unregisterOutputSurface(removed);
        }
    }
}
