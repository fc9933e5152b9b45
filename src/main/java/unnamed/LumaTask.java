/*
 * Runs one videoLuma request as a Runnable. It calls extractFrames with the request's values and a
 * progress callback, then posts either the frames or the error to the plugin's main handler, so
 * the MethodChannel result is answered there and not on this thread.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * videoLuma: writes the clip window's frames as 8-bit grey rows and answers their size, count,
 * rate and rotation; a failure or a cancel is LUMA_DECODE. Progress goes out as kind 2.
 */
public final class LumaTask implements Runnable {
    public final ReelEnginePlugin plugin;
    public final String source;
    public final String output;
    public final int height;
    public final int maxFrames;
    public final long startUs;
    public final long durationUs;
    public final MethodChannel.Result result;

    public LumaTask(ReelEnginePlugin plugin, String source, String output, int height, int maxFrames, long startUs,
            long durationUs, MethodChannel.Result result) {
        this.plugin = plugin;
        this.source = source;
        this.output = output;
        this.height = height;
        this.maxFrames = maxFrames;
        this.startUs = startUs;
        this.durationUs = durationUs;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // durationUs is passed as the window length, so a value of 0 or less decodes up to the
            // end of the track.
            FrameReaderResult frames = LumaFrameExtractor.extractFrames(plugin.context, source, output, height,
                    maxFrames, startUs, durationUs, new ProgressCallback(plugin, 2));
            plugin.mainHandler.post(new MultiTaskRunnable2(3, result, frames));
        } catch (Throwable e) {
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "videoLuma failed", e);
            plugin.mainHandler.post(new ErrorReply(result, e, 13));
        }
    }
}
