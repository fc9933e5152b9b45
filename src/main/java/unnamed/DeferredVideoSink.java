/*
 * Stands in for a video renderer until the real one is attached with setSink. Configuration and
 * lifecycle calls become command objects. Each command is applied at once when a sink exists;
 * otherwise it is queued in pendingCommands and replayed in order when setSink receives one. Query
 * and per-frame calls such as render, processBuffer and isEnded go straight to the sink, and give
 * fixed answers while no sink is set. Until a sink is attached, getSurface hands out a placeholder
 * surface that is created on first use.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import androidx.media3.common.Format;

import java.util.ArrayList;
import java.util.List;

public final class DeferredVideoSink implements SurfaceRenderer {
    /**
     * Commands recorded while no sink is attached, kept in call order.
     */
    public final ArrayList pendingCommands = new ArrayList();
    public SurfaceRenderer sink;
    /**
     * Created on the first getSurface call made without a sink, reused afterwards, and released in
     * release.
     */
    public FallbackSurface placeholderSurface;
    /**
     * Set by configure; when true, isReady reports true whatever the sink says.
     */
    public boolean outputEnabled;

    public DeferredVideoSink(Context context) {
    }

    @Override
    public final void flush() {
        enqueue(new SimpleCommand(0));
    }

    @Override
    public final void setFormat(SinkFormat sinkFormat) {
        enqueue(new ArgumentCommand(1, sinkFormat));
    }

    @Override
    public final void reset() {
        // Reset is not supported on this wrapper and always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean handleBitmap(Bitmap bitmap, LongCursor glTextureRenderer) {
        SurfaceRenderer surfaceRenderer = this.sink;
        return surfaceRenderer != null && surfaceRenderer.handleBitmap(bitmap, glTextureRenderer);
    }

    @Override
    public final void queueFrame(int texId, int frameWidth, long frameHeight, Format format, List frameTexture) {
        enqueue(new QueueFrameCommand(texId, frameWidth, frameHeight, format, frameTexture));
    }

    @Override
    public final Surface getSurface() {
        SurfaceRenderer surfaceRenderer = this.sink;
        if (surfaceRenderer != null) {
            return surfaceRenderer.getSurface();
        }
        if (this.placeholderSurface == null) {
            // Created once; later calls without a sink return this same instance.
            this.placeholderSurface = FallbackSurface.create(false);
        }
        return this.placeholderSurface;
    }

    @Override
    public final boolean setReadyFlag(boolean z) {
        SurfaceRenderer surfaceRenderer = this.sink;
        // Without a sink, this is reported as true.
        return surfaceRenderer == null || surfaceRenderer.setReadyFlag(z);
    }

    @Override
    public final void release() {
        // The release command may stay queued if no sink exists, but the placeholder surface is
        // released right away.
        enqueue(new SimpleCommand(6));
        FallbackSurface fallbackSurface = this.placeholderSurface;
        if (fallbackSurface != null) {
            fallbackSurface.release();
        }
    }

    @Override
    public final void setPaused(boolean z) {
        SurfaceRenderer surfaceRenderer = this.sink;
        if (surfaceRenderer != null) {
            surfaceRenderer.setPaused(z);
        }
    }

    @Override
    public final void setRenderEnabled(boolean z) {
        enqueue(new RenderEnabledCommand(z));
    }

    @Override
    public final void setPlaybackSpeed(float n) {
        enqueue(new PlaybackSpeedCommand(n));
    }

    @Override
    public final void setStreamOffset(long glSurfaceBitmapRenderer) {
        enqueue(new StreamOffsetCommand(glSurfaceBitmapRenderer));
    }

    @Override
    public final void setStreamInfo(Listener egl14) {
        enqueue(new ArgumentCommand(2, egl14));
    }

    @Override
    public final void setEffects(List gfloat) {
        enqueue(new ArgumentCommand(0, gfloat));
    }

    @Override
    public final void setVideoScalingMode(int glint1) {
        enqueue(new ScalingModeCommand(glint1));
    }

    @Override
    public final void setOutputSurface(Surface egl14, FrameListener egl15) {
        enqueue(new SurfaceBinding(egl14, egl15));
    }

    @Override
    public final void prepare() {
        enqueue(new SimpleCommand(5));
    }

    @Override
    public final boolean processBuffer(long j, FrameHandler handler) {
        SurfaceRenderer surfaceRenderer = this.sink;
        // With no sink this returns false.
        return surfaceRenderer != null && surfaceRenderer.processBuffer(j, handler);
    }

    @Override
    public final void render(long j, long j2) throws SinkException {
        SurfaceRenderer surfaceRenderer = this.sink;
        if (surfaceRenderer != null) {
            surfaceRenderer.render(j, j2);
        }
    }

    @Override
    public final void start() {
        enqueue(new SimpleCommand(1));
    }

    @Override
    public final void pause() {
        enqueue(new SimpleCommand(2));
    }

    @Override
    public final void play() {
        enqueue(new SimpleCommand(3));
    }

    @Override
    public final void signalEndOfStream() {
        enqueue(new SimpleCommand(4));
    }

    @Override
    public final boolean isReady() {
        return this.outputEnabled || (this.sink != null && this.sink.isReady());
    }

    @Override
    public final boolean isEnded() {
        return this.sink != null && this.sink.isEnded();
    }

    @Override
    public final boolean configure(Format trackGroupArray) throws SinkException {
        SurfaceRenderer mediaCodecSelector;
        mediaCodecSelector = this.sink;
        // With no sink, configure counts as success, so outputEnabled becomes true and isReady
        // then returns true.
        boolean zConfigure = mediaCodecSelector == null || mediaCodecSelector.configure(trackGroupArray);
        this.outputEnabled = zConfigure;
        return zConfigure;
    }

    /**
     * Used by every queued command. Applying directly when a sink exists keeps order with the
     * commands already replayed by setSink.
     */
    public final void enqueue(FrameSink videoSink) {
        SurfaceRenderer surfaceRenderer = this.sink;
        if (surfaceRenderer != null) {
            videoSink.applyTo(surfaceRenderer);
        } else {
            this.pendingCommands.add(videoSink);
        }
    }

    public final void setSink(SurfaceRenderer surfaceRenderer) {
        // Null detaches the sink and leaves the queue untouched; later commands queue again.
        this.sink = surfaceRenderer;
        if (surfaceRenderer == null) {
            return;
        }
        int i = 0;
        while (true) {
            ArrayList arrayList = this.pendingCommands;
            // Once all commands are applied the queue is cleared, so a later setSink does not
            // replay them.
            if (i >= arrayList.size()) {
                arrayList.clear();
                return;
            } else {
                ((FrameSink) arrayList.get(i)).applyTo(surfaceRenderer);
                i++;
            }
        }
    }

}
