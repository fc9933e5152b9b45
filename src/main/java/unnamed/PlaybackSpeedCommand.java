/*
 * Captures a speed now and applies it when applyTo is handed a renderer; the same command can be
 * applied to several renderers.
 */
package unnamed;

/**
 * A deferred {@link SurfaceRenderer#setPlaybackSpeed} call.
 */
public final class PlaybackSpeedCommand implements FrameSink {
    public final float speed;

    public PlaybackSpeedCommand(float speed) {
        this.speed = speed;
    }

    @Override
    public void applyTo(SurfaceRenderer renderer) {
        renderer.setPlaybackSpeed(this.speed);
    }
}
