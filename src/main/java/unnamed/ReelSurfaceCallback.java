/*
 * Works on plugin fields shared with the render thread: glProducer, reelTimeline, glReelPreview,
 * previewPositionUs and playing. Both callbacks stop the current render thread first, and that
 * saves its position and play state. Only onSurfaceAvailable then rebinds a new preview from those
 * saved values.
 */
package unnamed;

import io.flutter.view.TextureRegistry;

/**
 * Follows the reel preview's producer surface: when the surface goes away the render thread stops
 * and its position and playing state are kept on the plugin; when a new surface is available the
 * preview is bound to it again from there. A producer the plugin no longer holds is ignored.
 */
public final class ReelSurfaceCallback implements TextureRegistry.SurfaceProducer.Callback {
    public final ReelEnginePlugin plugin;
    public final TextureRegistry.SurfaceProducer producer;

    public ReelSurfaceCallback(ReelEnginePlugin plugin, TextureRegistry.SurfaceProducer producer) {
        this.plugin = plugin;
        this.producer = producer;
    }

    @Override
    public void onSurfaceAvailable() {
        ReelTimeline timeline = plugin.reelTimeline;
        // Ignores a stale producer, and does nothing when no timeline is loaded.
        if (plugin.glProducer != producer || timeline == null) {
            return;
        }
        // Stops the old thread before rebinding, so it has released its EGL surface and its state
        // is saved.
        stopRendering();
        plugin.bindReelPreview(producer, timeline, plugin.previewPositionUs, plugin.playing);
    }

    @Override
    public void onSurfaceCleanup() {
        if (plugin.glProducer == producer) {
            stopRendering();
        }
    }

    /** Waits up to 1500 ms for the render thread, as stopPreviews does. */
    private void stopRendering() {
        GlReelPreview reel = plugin.glReelPreview;
        if (reel == null) {
            return;
        }
        // Saved before running is cleared, so the rebound preview resumes at the same point and in
        // the same play state.
        plugin.previewPositionUs = reel.currentPosition();
        plugin.playing = reel.playing;
        reel.running = false;
        Thread thread = reel.thread;
        if (thread != null) {
            try {
                // After a timeout the thread may still be running; it is dropped anyway and exits
                // on its next check of running.
                thread.join(1500);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join cleared, so callers can still see it.
                Thread.currentThread().interrupt();
            }
        }
        reel.thread = null;
        // With the preview cleared, a second stop returns early.
        plugin.glReelPreview = null;
    }
}
