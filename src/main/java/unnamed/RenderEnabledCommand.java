/*
 * Records a render-enabled flag to apply to a renderer later.
 */
package unnamed;

/**
 * A deferred {@link SurfaceRenderer#setRenderEnabled} call.
 */
public final class RenderEnabledCommand implements FrameSink {
    public final boolean enabled;

    public RenderEnabledCommand(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void applyTo(SurfaceRenderer renderer) {
        renderer.setRenderEnabled(this.enabled);
    }
}
