/*
 * Stores an offset in microseconds and passes it to the given renderer's setStreamOffset when
 * applied, so the call can be queued and run later.
 */
package unnamed;

/**
 * A deferred {@link SurfaceRenderer#setStreamOffset} call.
 */
public final class StreamOffsetCommand implements FrameSink {
    public final long offsetUs;

    public StreamOffsetCommand(long offsetUs) {
        this.offsetUs = offsetUs;
    }

    @Override
    public void applyTo(SurfaceRenderer renderer) {
        renderer.setStreamOffset(this.offsetUs);
    }
}
