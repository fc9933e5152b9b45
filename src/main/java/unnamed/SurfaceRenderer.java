/*
 * Declares the calls a player makes on a video sink, from format setup and frame queueing through
 * rendering, pausing, speed and surface changes to release; implementations supply all of the
 * behavior.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.Surface;

import androidx.media3.common.Format;

import java.util.List;

/** Renders decoded video frames to an output surface. */
public interface SurfaceRenderer {
    void flush();

    void reset();

    void setFormat(SinkFormat format);

    boolean handleBitmap(Bitmap bitmap, LongCursor timestamps);

    /** Queues a frame of the input stream: its type, size, start time, format and effects. */
    void queueFrame(int inputType, int width, long startPositionUs, Format format, List effects);

    boolean processBuffer(long presentationTimeUs, FrameHandler handler);

    /**
     * Only render and configure declare SinkException; every other method can fail only with
     * unchecked exceptions.
     */
    void render(long positionUs, long elapsedRealtimeUs) throws SinkException;

    /** Readies the renderer for the format; false when it cannot take it yet. */
    boolean configure(Format format) throws SinkException;

    Surface getSurface();

    boolean setReadyFlag(boolean ready);

    void release();

    void setPaused(boolean paused);

    void setRenderEnabled(boolean enabled);

    void setPlaybackSpeed(float speed);

    void setStreamOffset(long offsetUs);

    void setStreamInfo(Listener listener);

    void setEffects(List effects);

    void setVideoScalingMode(int mode);

    void setOutputSurface(Surface surface, FrameListener listener);

    void prepare();

    void start();

    void pause();

    void play();

    void signalEndOfStream();

    boolean isReady();

    boolean isEnded();
}
