package unnamed;

import android.graphics.Bitmap;
import android.view.Surface;

import java.util.List;

/** Renders decoded video frames to an output surface. */
public interface SurfaceRenderer {
    void flush();

    void reset();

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
