/*
 * Runs the blocking conversion on the current thread and posts every outcome to the plugin's main
 * handler, so result is only answered there. The progress callback is wired in before the work
 * starts.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * convertForPlayback: re-encodes the source to the target and answers the conversion's summary.
 * A cancel answers PLAYBACK_CONVERT_CANCELLED, any other failure PLAYBACK_CONVERT. Either way the
 * converter stops being the plugin's active one afterwards. Progress goes out as kind 3.
 */
public final class ConvertTask implements Runnable {
    public final VideoConverter converter;
    public final String source;
    public final String output;
    public final ResolutionChoice target;
    public final ReelEnginePlugin plugin;
    public final MethodChannel.Result result;

    public ConvertTask(VideoConverter converter, String source, String output, ResolutionChoice target,
            ReelEnginePlugin plugin, MethodChannel.Result result) {
        this.converter = converter;
        this.source = source;
        this.output = output;
        this.target = target;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            ConvertResult converted = converter.convert(source, output, target, new ProgressCallback(plugin, 3));
            plugin.mainHandler.post(new MultiTaskRunnable2(0, result, converted));
        } catch (CancelledException e) {
            plugin.mainHandler.post(new MultiTaskRunnable2(2, result, e));
        } catch (Throwable e) {
            // Any other failure, including an Error, is logged with its stack trace before the
            // failure reply is posted.
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "convertForPlayback failed", e);
            plugin.mainHandler.post(new ErrorReply(result, e, 11));
        } finally {
            // This post is queued after the reply, so the main handler answers before the
            // converter is released.
            plugin.mainHandler.post(new MultiTaskRunnable2(1, plugin, converter));
        }
    }
}
