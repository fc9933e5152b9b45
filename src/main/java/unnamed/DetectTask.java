/*
 * Runs one analysis, chosen by kind, on whichever thread runs the task, then posts the matching
 * reply runnable, or an ErrorReply, to the plugin's main handler. Any kind other than 0 or 1 takes
 * the analyzeImage path.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * One still analysis, chosen by kind. Kind 0 probes whether the video plays here (probePlayback,
 * errors PLAYBACK_PROBE); kind 1 finds object boxes in an image (detectBoxesInImage) and kind 2
 * counts and labels what an image shows (detectFacesInImage), both with errors SUBJECT_IMAGE.
 */
public final class DetectTask implements Runnable {
    public final String path;
    public final ReelEnginePlugin plugin;
    public final MethodChannel.Result result;
    public final int kind;

    public DetectTask(String path, ReelEnginePlugin plugin, MethodChannel.Result result, int kind) {
        this.path = path;
        this.plugin = plugin;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            Runnable reply;
            // Each reply is built only after its analysis returns, so an exception goes straight
            // to the error path without posting anything else.
            switch (kind) {
                case 0:
                    reply = new DispatchRunnable(25, result, DecoderProbe.probeVideo(path));
                    break;
                case 1:
                    reply = new ReplyRunnable(result, ReelFrameAnalyzer.detectBoxesInImage(path), 2);
                    break;
                default:
                    reply = new DispatchRunnable(28, result, ReelFrameAnalyzer.analyzeImage(path));
                    break;
            }
            plugin.mainHandler.post(reply);
        } catch (Throwable e) {
            // kind is put into the log message to tell the three jobs apart.
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "image analysis " + kind + " failed", e);
            // Kind 0 gets error code 3; every other kind gets 2.
            plugin.mainHandler.post(new ErrorReply(result, e, kind == 0 ? 3 : 2));
        }
    }
}
