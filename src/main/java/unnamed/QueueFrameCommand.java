/*
 * Holds the five arguments of a queueFrame call so the call can be made later through applyTo. The
 * effects list is kept by reference, so changes to it before applyTo are seen.
 */
package unnamed;

import androidx.media3.common.Format;

import java.util.List;

/**
 * A deferred {@link SurfaceRenderer#queueFrame} call.
 */
public final class QueueFrameCommand implements FrameSink {
    public final int inputType;
    public final int width;
    public final long startPositionUs;
    public final Format format;
    public final List effects;

    public QueueFrameCommand(int inputType, int width, long startPositionUs, Format format, List effects) {
        this.inputType = inputType;
        this.width = width;
        this.startPositionUs = startPositionUs;
        this.format = format;
        this.effects = effects;
    }

    @Override
    public void applyTo(SurfaceRenderer renderer) {
        // Each call replays the same stored arguments, so applying one command twice queues the
        // frame twice.
        renderer.queueFrame(this.inputType, this.width, this.startPositionUs, this.format, this.effects);
    }
}
