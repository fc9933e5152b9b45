/*
 * Plans on whatever thread runs the task, then hands the answer back through the plugin's main
 * handler, where a MethodChannel result is answered. Success posts a ResultPoster carrying the
 * plan map. Any failure is logged and posted as an ErrorReply instead.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * planSubjectAlpha: works out, without decoding, which alpha atlases a matteSubjectAlpha walk of
 * the window would write, and answers that plan; a failure is SUBJECT_ALPHA.
 */
public final class PlanSubjectAlphaTask implements Runnable {
    public final String source;
    public final String outDir;
    public final long fromMs;
    public final long toMs;
    public final double aim;
    public final String refiner;
    public final ReelEnginePlugin plugin;
    public final MethodChannel.Result result;

    public PlanSubjectAlphaTask(String source, String outDir, long fromMs, long toMs, double aim, String refiner,
            ReelEnginePlugin plugin, MethodChannel.Result result) {
        this.source = source;
        this.outDir = outDir;
        this.fromMs = fromMs;
        this.toMs = toMs;
        this.aim = aim;
        this.refiner = refiner;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            java.util.Map plan = AtlasBuilder.planWalk(source, outDir, fromMs, toMs, aim, refiner);
            plugin.mainHandler.post(new ResultPoster(result, plan, 7));
        } catch (Throwable e) {
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "planSubjectAlpha failed", e);
            plugin.mainHandler.post(new ErrorReply(result, e, 14));
        }
    }
}
