/*
 * Runs a frame grab off the main thread. ReelEnginePlugin.writeVideoFrames writes count frames at
 * the given height into outputDir. The list of paths, or the error, is then posted to the main
 * handler, where the Flutter result is answered.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** videoFrames: writes evenly spaced JPEG frames and answers their paths; a failure is FRAME_GRAB. */
public final class FramesTask implements Runnable {
    public final ReelEnginePlugin plugin;
    public final String source;
    public final String outputDir;
    public final int count;
    public final int height;
    public final MethodChannel.Result result;

    public FramesTask(ReelEnginePlugin plugin, String source, String outputDir, int count, int height,
            MethodChannel.Result result) {
        this.plugin = plugin;
        this.source = source;
        this.outputDir = outputDir;
        this.count = count;
        this.height = height;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            java.util.List paths = ReelEnginePlugin.writeVideoFrames(count, height, source, outputDir);
            plugin.mainHandler.post(new ResultPoster(result, paths, 4));
        } catch (Throwable e) {
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "videoFrames failed", e);
            plugin.mainHandler.post(new ErrorReply(result, e, 10));
        }
    }
}
