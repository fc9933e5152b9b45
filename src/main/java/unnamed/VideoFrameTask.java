/*
 * Background job that extracts one frame from source into output through VideoFrameExtractor. It
 * reports back by posting to the plugin's main handler, so result is answered on that thread.
 * Success posts the written path with the frame time actually used.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * videoFrameAt: writes the frame at a time (optionally cropped) as a JPEG and answers its path and
 * the time actually used; a failure is FRAME_GRAB.
 */
public final class VideoFrameTask implements Runnable {
    public final String source;
    public final String output;
    public final long atUs;
    public final float[] crop;
    public final ReelEnginePlugin plugin;
    public final MethodChannel.Result result;

    public VideoFrameTask(String source, String output, long atUs, float[] crop, ReelEnginePlugin plugin,
            MethodChannel.Result result) {
        this.source = source;
        this.output = output;
        this.atUs = atUs;
        this.crop = crop;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            FrameResult frame = VideoFrameExtractor.extractFrameToFile(source, output, atUs, crop);
            plugin.mainHandler.post(new DispatchRunnable(29, result, new SceneFrame(frame.path, frame.timeUs)));
        } catch (Throwable e) {
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "videoFrameAt failed", e);
            plugin.mainHandler.post(new ErrorReply(result, e, 10));
        }
    }
}
