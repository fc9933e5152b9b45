/*
 * Runs the whole preview lifecycle on one thread: it sets up EGL and a window surface on the
 * preview's output surface, builds a TileRenderer for the timeline, then polls the preview's
 * shared fields (running, playing, position, dirty) in a loop. It draws and swaps only when
 * something changed. Position and playing are written here as well as by other threads. On exit,
 * normal or failed, the finally block releases renderer, surface and EGL state in reverse order of
 * creation.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import java.io.IOException;
import java.util.Collection;

import org.json.JSONException;

/**
 * Kind 0: the render thread of a GL reel preview. It draws the frame at the preview's position
 * whenever the position moves or an override changes, at the timeline's frame rate while playing,
 * and stops playing at the end of the timeline. It runs until the preview's running flag is
 * cleared; any error, from EGL setup on, ends it after logging.
 */
public final class ReelPreviewRunnable implements Runnable {
    public final GlReelPreview preview;
    public final int kind;

    public ReelPreviewRunnable(GlReelPreview preview, int kind) {
        this.preview = preview;
        this.kind = kind;
    }

    @Override
    public void run() {
        GlReelPreview preview = this.preview;
        ReelTimeline timeline = preview.state;
        TaggedHolder egl = null;
        EGLSurface surface = null;
        TileRenderer renderer = null;
        try {
            egl = new TaggedHolder(1);
            surface = egl.createWindowSurface(preview.outputSurface);
            egl.makeCurrent(surface);
            renderer = newRenderer(timeline);
            // max guards against a zero fps; 30 fps gives 1000 / 30 = 33 ms per frame.
            long frameMs = 1000L / Math.max(1, timeline.fps);
            // -1 means nothing has been drawn yet, so the first pass draws any non-negative
            // position.
            long drawnUs = -1L;
            while (preview.running) {
                long totalUs = timeline.duration();
                long positionUs = preview.currentPosition();
                // Reaching the end while playing pins the position to the end and stops playback,
                // so a later resume starts from there.
                if (preview.playing && positionUs >= totalUs) {
                    preview.position = totalUs;
                    preview.playing = false;
                }
                // A position past the end draws the last frame: with 5000000 total, 5200000
                // becomes 5000000.
                positionUs = Math.min(positionUs, totalUs);
                boolean changed = preview.dirty;
                if (changed || positionUs != drawnUs) {
                    // Cleared before drawing, so an override made during this draw leaves dirty
                    // set and causes another pass.
                    preview.dirty = false;
                    // The offscreen layers exist only when the renderer was built with effects, so a
                    // change between none and some builds it again.
                    if (changed && renderer.hasExtraLayers != hasEffects(timeline)) {
                        renderer.releaseResources();
                        renderer = newRenderer(timeline);
                    }
                    renderer.drawFrame(positionUs);
                    // Presents the frame; egl.primary is used as the display the surface was made
                    // on.
                    EGL14.eglSwapBuffers((EGLDisplay) egl.primary, surface);
                    drawnUs = positionUs;
                    // A zero-length timeline reports no progress, which avoids dividing by zero;
                    // 2.5 s of 10 s reports 0.25.
                    if (totalUs > 0L) {
                        preview.onProgress.invoke((float) positionUs / totalUs);
                    }
                }
                // While paused it polls every 16 ms, so a seek or override still shows within
                // about one display frame.
                Thread.sleep(preview.playing ? frameMs : 16L);
            }
        } catch (Throwable error) {
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "gl reel preview loop failed", error);
        } finally {
            // Each release is null-checked, so a failure part-way through setup unwinds only what
            // was created.
            if (renderer != null) {
                renderer.releaseResources();
            }
            if (surface != null) {
                EGL14.eglDestroySurface((EGLDisplay) egl.primary, surface);
            }
            if (egl != null) {
                egl.resetEglState();
            }
        }
    }

    private TileRenderer newRenderer(ReelTimeline timeline) throws IOException, JSONException {
        // Reads captions from the timeline's caption directory on every rebuild; a read or JSON
        // failure ends the thread.
        return new TileRenderer(preview.context, timeline, true, timeline.loadFromCaptionDir(), false);
    }

    private static boolean hasEffects(ReelTimeline timeline) {
        TimelineSource spans = timeline.cachedSpans;
        // The cached span list counts when it exists; otherwise the timeline's own effects list
        // does.
        return !((Collection) (spans != null ? spans.clipList : timeline.effects)).isEmpty();
    }
}
