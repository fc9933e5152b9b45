/*
 * run segments on its calling thread and hands the outcome back through plugin.mainHandler, as a
 * DispatchRunnable carrying the StreamResult or as an ErrorReply. processStill needs only the
 * context and paths; walkVideo also takes the window, the aim and a progress callback.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * matteSubject: segments the subject of a still, or of a video's window fromMs..toMs cropped to
 * the aim, into 4x4 tile atlases, and answers the mask summary; a failure or a cancel is
 * SUBJECT_MATTE. Progress goes out as kind 5.
 */
public final class MatteSubjectTask implements Runnable {
    public final boolean still;
    public final ReelEnginePlugin plugin;
    public final String source;
    public final String outDir;
    public final long fromMs;
    public final long toMs;
    public final double aim;
    public final MethodChannel.Result result;

    public MatteSubjectTask(boolean still, ReelEnginePlugin plugin, String source, String outDir, long fromMs,
            long toMs, double aim, MethodChannel.Result result) {
        this.still = still;
        this.plugin = plugin;
        this.source = source;
        this.outDir = outDir;
        this.fromMs = fromMs;
        this.toMs = toMs;
        this.aim = aim;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            StreamResult mask = still
                    ? CropRotator.INSTANCE.processStill(plugin.context, source, outDir)
                    : CropRotator.INSTANCE.walkVideo(plugin.context, source, outDir, fromMs, toMs,
                            new ProgressCallback(plugin, 5), aim);
            // Replies go through mainHandler because MethodChannel.Result must be used on the
            // platform thread.
            plugin.mainHandler.post(new DispatchRunnable(26, result, mask));
        } catch (Throwable e) {
            // Throwable, not Exception, is caught, so Errors thrown while segmenting also end in a
            // reply.
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "matteSubject failed", e);
            plugin.mainHandler.post(new ErrorReply(result, e, 5));
        }
    }
}
