/*
 * run does all the work on the thread that calls it, then posts the reply to plugin.mainHandler:
 * the atlas map through ResultPoster, or the error through ErrorReply. Only the video walk takes
 * the time window, the aim and a progress callback; stillMask gets just the paths, model and
 * refiner.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * matteSubjectAlpha: mattes the subject of a still, or of a video's window fromMs..toMs, with the
 * model (and the optional edge refiner) into 8-frame alpha atlases, and answers their metadata; a
 * failure or a cancel is SUBJECT_ALPHA. Progress goes out as kind 6.
 */
public final class MatteSubjectAlphaTask implements Runnable {
    public final boolean still;
    public final ReelEnginePlugin plugin;
    public final String source;
    public final String outDir;
    public final String model;
    public final String refiner;
    public final long fromMs;
    public final long toMs;
    public final double aim;
    public final MethodChannel.Result result;

    public MatteSubjectAlphaTask(boolean still, ReelEnginePlugin plugin, String source, String outDir, String model,
            String refiner, long fromMs, long toMs, double aim, MethodChannel.Result result) {
        this.still = still;
        this.plugin = plugin;
        this.source = source;
        this.outDir = outDir;
        this.model = model;
        this.refiner = refiner;
        this.fromMs = fromMs;
        this.toMs = toMs;
        this.aim = aim;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            java.util.Map atlas = still
                    ? AtlasBuilder.stillMask(plugin.context, source, outDir, model, refiner)
                    : AtlasBuilder.walk(plugin.context, source, outDir, model, fromMs, toMs,
                            new ProgressCallback(plugin, 6), aim, refiner);
            // Posted rather than answered here, since a Flutter MethodChannel.Result must be
            // answered on the platform thread.
            plugin.mainHandler.post(new ResultPoster(result, atlas, 6));
        } catch (Throwable e) {
            // Catching Throwable turns even an Error such as OutOfMemoryError into a reply, so the
            // caller is not left waiting.
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "matteSubjectAlpha failed", e);
            plugin.mainHandler.post(new ErrorReply(result, e, 9));
        }
    }
}
