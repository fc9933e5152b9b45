/*
 * Holds the state shared by the platform thread and the preview's render thread. Every field
 * either side writes is volatile, and the timeline override is replaced as a whole object in one
 * write. The position clock has two parts: while playing it is derived from playStartPosition and
 * playStartUptimeMs, and while paused position is read directly.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;

import java.util.List;

/**
 * A running GL reel preview: ReelPreviewRunnable draws the timeline onto the producer surface at
 * an uptime-based position. Positions are in microseconds; seek takes milliseconds. The plugin
 * changes the flags and the timeline's overrides on the platform thread, and the render thread
 * reads them.
 */
public final class GlReelPreview {
    public final Context context;
    public final Surface outputSurface;
    /** The timeline; its volatile overrides (cachedSpans, cachedItems, listCache) hold the live edits. */
    public final ReelTimeline state;
    /** Told the drawn position as a fraction of the duration. */
    public final ProgressCallback onProgress;
    public volatile boolean running;
    public volatile boolean playing;
    /** Set when an override changed, so that a paused preview draws its frame again. */
    public volatile boolean dirty;
    /** The position while paused. */
    public volatile long position;
    /** The position and the uptime at which playing last started. */
    public volatile long playStartPosition;
    public volatile long playStartUptimeMs;
    public Thread thread;

    public GlReelPreview(Context context, Surface outputSurface, ReelTimeline state, ProgressCallback onProgress) {
        this.context = context;
        this.outputSurface = outputSurface;
        this.state = state;
        this.onProgress = onProgress;
    }

    /**
     * While playing, the start position plus the uptime since play started; otherwise position. It
     * may run past the duration until the render thread stops at the end.
     */
    public long currentPosition() {
        if (!playing) {
            return position;
        }
        // Uptime milliseconds are scaled by 1000 to microseconds: started at 2,000,000 µs, 1,500
        // ms later this gives 3,500,000 µs.
        return playStartPosition + (SystemClock.uptimeMillis() - playStartUptimeMs) * 1000L;
    }

    /** Moves to ms; a playing preview goes on playing from there. */
    public void seek(long ms) {
        // A negative ms clamps to 0; 2,500 ms becomes 2,500,000 µs.
        long us = Math.max(0L, ms * 1000L);
        // All three values are set so that the new position holds whether the preview is playing
        // or paused.
        playStartUptimeMs = SystemClock.uptimeMillis();
        playStartPosition = us;
        position = us;
        dirty = true;
    }

    /**
     * Per-clip effects (null entries for none) replace the effect spans, built the way
     * ProjectJsonParser builds them from the clips.
     */
    public void setClipEffects(List effects) {
        // A new TimelineSource replaces the field in a single volatile write, and the render
        // thread sees it on its next read.
        state.cachedSpans = new TimelineSource(state.computeSegments(effects));
        dirty = true;
    }
}
