/*
 * Runs on a worker thread. It writes the tiles with progress reported through the plugin, then
 * posts the reply to the plugin's main handler, because a MethodChannel result is answered on the
 * platform main thread. Every run posts exactly one reply: the written map on success, or an error
 * after any throwable.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * writeSubjectAlpha: writes soft alpha tiles for frames startFrame onwards from a colour video and
 * its matte video, and answers what was written (null when nothing was); a failure or a cancel is
 * SUBJECT_ALPHA. Progress goes out as kind 8.
 */
public final class WriteAlphaTask implements Runnable {
    public final String outDir;
    public final String colour;
    public final String matte;
    public final int startFrame;
    public final int frames;
    public final ReelEnginePlugin plugin;
    public final MethodChannel.Result result;

    public WriteAlphaTask(String outDir, String colour, String matte, int startFrame, int frames,
            ReelEnginePlugin plugin, MethodChannel.Result result) {
        this.outDir = outDir;
        this.colour = colour;
        this.matte = matte;
        this.startFrame = startFrame;
        this.frames = frames;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void run() {
        // Throwable is caught, not just Exception, so errors as well as exceptions still reach the
        // Dart caller instead of leaving it waiting.
        try {
            java.util.Map written = SoftMatteWriter.writeMaskTiles(outDir, colour, matte, startFrame, frames,
                    new ProgressCallback(plugin, 8));
            plugin.mainHandler.post(new ResultPoster(result, written, 8));
        } catch (Throwable e) {
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "writeSubjectAlpha failed", e);
            plugin.mainHandler.post(new ErrorReply(result, e, 9));
        }
    }
}
