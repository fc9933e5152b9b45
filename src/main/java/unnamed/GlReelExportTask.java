/*
 * Runs one reel export off the main thread and sends every reply through the plugin's main
 * handler, so each Result call happens on the main thread. The static running flag acts as the
 * lock: compareAndSet claims it, and the finally block clears it. The GL render writes videoPath
 * first, then the audio step or a rename produces outputPath. On success no file is left at
 * videoPath.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * exportGlReel: renders the timeline to videoPath, then puts the sound of audioUri under it at
 * outputPath (without a sound the render is moved there), and answers outputPath. One reel export
 * runs at a time: another one asked for meanwhile is answered GL_REEL_EXPORT_BUSY. A cancel is
 * answered GL_REEL_EXPORT_CANCELLED, any other failure GL_REEL_EXPORT.
 */
public final class GlReelExportTask implements Runnable {
    /** Set while a reel export runs, in any attach of the plugin. */
    public static final AtomicBoolean running = new AtomicBoolean(false);

    public final String audioUri;
    public final GlReelExporter exporter;
    public final ReelTimeline timeline;
    public final String outputPath;
    public final ProgressCallback progress;
    public final String videoPath;
    public final ReelEnginePlugin plugin;
    public final MethodChannel.Result result;

    public GlReelExportTask(String audioUri, GlReelExporter exporter, ReelTimeline timeline, String outputPath,
            ProgressCallback progress, String videoPath, ReelEnginePlugin plugin, MethodChannel.Result result) {
        this.audioUri = audioUri;
        this.exporter = exporter;
        this.timeline = timeline;
        this.outputPath = outputPath;
        this.progress = progress;
        this.videoPath = videoPath;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void run() {
        // A failed claim returns before the try, so the finally block never clears a flag that
        // another export holds.
        if (!running.compareAndSet(false, true)) {
            plugin.mainHandler.post(new DispatchRunnable(22, result,
                    new ExportBusyException("another reel export is still running")));
            return;
        }
        try {
            exporter.exportWithFallback(timeline, videoPath, progress);
            if (audioUri != null) {
                // The audio step reads the rendered video and the sound, writes outputPath and is
                // given the timeline's duration. If it throws, the render at videoPath is not
                // deleted.
                VideoExporter.exportWithAudioFallback(plugin.context, videoPath, audioUri, outputPath,
                        timeline.duration(), new DispatchingTask(7, exporter));
                // The delete's result is ignored; a leftover render does not fail the export.
                new File(videoPath).delete();
            } else {
                File out = new File(outputPath);
                // Any existing file at outputPath is removed first, because renameTo can fail onto
                // an existing target; this delete's result is ignored too.
                out.delete();
                // A failed rename becomes an ordinary failure, which the catch below logs and
                // answers as a general error.
                if (!new File(videoPath).renameTo(out)) {
                    throw new IllegalStateException("could not move " + videoPath + " to " + outputPath);
                }
            }
            plugin.mainHandler.post(new ResultPoster(result, outputPath, 1));
        } catch (Throwable e) {
            // Throwable is caught so that even an Error still answers the Flutter call. Only
            // ExportCancelledException gets its own reply, and every other failure is logged
            // first.
            if (e instanceof ExportCancelledException) {
                plugin.mainHandler.post(new DispatchRunnable(21, result, e));
            } else {
                io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "exportGlReel failed", e);
                plugin.mainHandler.post(new ErrorReply(result, e, 0));
            }
        } finally {
            running.set(false);
        }
    }
}
