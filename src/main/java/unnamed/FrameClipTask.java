/*
 * Runs a frame clip off the main thread and answers the Flutter call. FrameClipper.clip renders
 * the clip and reports progress through the plugin. The output path, or the error, is then posted
 * to the main handler, where the Flutter result is answered.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;

/** frameClip: renders the reframed clip and answers its path; a failure or a cancel is FRAME_CLIP. */
public final class FrameClipTask implements Runnable {
    public final ReelEnginePlugin plugin;
    public final String source;
    public final String output;
    public final List<float[]> rows;
    public final double rowsFps;
    public final double trimStartSec;
    public final double speed;
    public final int width;
    public final int height;
    public final MethodChannel.Result result;

    public FrameClipTask(ReelEnginePlugin plugin, String source, String output, List<float[]> rows, double rowsFps,
            double trimStartSec, double speed, int width, int height, MethodChannel.Result result) {
        this.plugin = plugin;
        this.source = source;
        this.output = output;
        this.rows = rows;
        this.rowsFps = rowsFps;
        this.trimStartSec = trimStartSec;
        this.speed = speed;
        this.width = width;
        this.height = height;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            String path = FrameClipper.clip(plugin.context, source, output, rows, rowsFps, trimStartSec, speed,
                    width, height, new ProgressCallback(plugin, 9));
            // The answer is posted rather than given here, because run executes on a worker
            // thread.
            plugin.mainHandler.post(new ResultPoster(result, path, 9));
        } catch (Throwable e) {
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "frameClip failed", e);
            plugin.mainHandler.post(new ErrorReply(result, e, 6));
        }
    }
}
