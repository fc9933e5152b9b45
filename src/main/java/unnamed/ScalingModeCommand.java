/*
 * Captures a scaling mode now and applies it to whichever renderer later receives it through
 * applyTo.
 */
package unnamed;

/**
 * A deferred {@link SurfaceRenderer#setVideoScalingMode} call.
 */
public final class ScalingModeCommand implements FrameSink {
    public final int mode;

    public ScalingModeCommand(int mode) {
        this.mode = mode;
    }

    @Override
    public void applyTo(SurfaceRenderer renderer) {
        renderer.setVideoScalingMode(this.mode);
    }
}
