/*
 * Runs one stabilisation with the request's values and posts either the output path or the error
 * back through the plugin's main-thread handler, so the Flutter result is answered exactly once.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;

/** stabilizeClip: renders the steadied clip and answers its path; a failure or a cancel is STABILIZE. */
public final class StabilizeTask implements Runnable {
    public final ReelEnginePlugin plugin;
    public final String source;
    public final String output;
    public final List<float[]> rows;
    public final double rowsFps;
    public final double trimStartSec;
    public final double speed;
    public final MethodChannel.Result result;

    public StabilizeTask(ReelEnginePlugin plugin, String source, String output, List<float[]> rows, double rowsFps,
            double trimStartSec, double speed, MethodChannel.Result result) {
        this.plugin = plugin;
        this.source = source;
        this.output = output;
        this.rows = rows;
        this.rowsFps = rowsFps;
        this.trimStartSec = trimStartSec;
        this.speed = speed;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Blocks until the whole clip is written, sending progress through a ProgressCallback
            // built with the plugin.
            String path = Stabilizer.stabilize(plugin.context, source, output, rows, rowsFps, trimStartSec, speed,
                    new ProgressCallback(plugin, 10));
            // The reply is posted rather than sent here, because MethodChannel results are
            // answered on the main thread.
            plugin.mainHandler.post(new ResultPoster(result, path, 10));
        } catch (Throwable e) {
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "stabilizeClip failed", e);
            plugin.mainHandler.post(new ErrorReply(result, e, 12));
        }
    }
}
