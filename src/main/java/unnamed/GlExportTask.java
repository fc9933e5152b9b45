/*
 * Runs one GL transition export and answers a Flutter MethodChannel result through the plugin's
 * main Handler. The constructor captures two clips, three millisecond values, a shader name, the
 * frame size, the fps and an output path. run hands these to a GlTransitionExporter built on the
 * plugin's Context. Success posts a ResultPoster with the output path. Any Throwable is logged and
 * posted as an ErrorReply, so the result is answered either way.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicInteger;

public final class GlExportTask implements Runnable {
    public final ReelEnginePlugin plugin;
    public final String firstClip;
    public final String secondClip;
    public final long firstMs;
    public final long secondMs;
    public final long transitionMs;
    public final String shaderName;
    public final int width;
    public final int height;
    public final int fps;
    public final String outputPath;
    public final MethodChannel.Result callback;

    public GlExportTask(ReelEnginePlugin plugin, String firstClip, String secondClip, long firstMs, long secondMs, long transitionMs, String shaderName, int width, int height, int fps, String outputPath, MethodChannel.Result callback) {
        this.plugin = plugin;
        this.firstClip = firstClip;
        this.secondClip = secondClip;
        this.firstMs = firstMs;
        this.secondMs = secondMs;
        this.transitionMs = transitionMs;
        this.shaderName = shaderName;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.outputPath = outputPath;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ReelEnginePlugin plugin = this.plugin;
        // Replies are posted through this handler, so the MethodChannel result is delivered on the
        // handler's thread and not on the thread running this task.
        Handler handler = plugin.mainHandler;
        String firstClip = this.firstClip;
        String secondClip = this.secondClip;
        long firstMs = this.firstMs;
        long secondMs = this.secondMs;
        long transitionMs = this.transitionMs;
        String shaderName = this.shaderName;
        int width = this.width;
        int height = this.height;
        int fps = this.fps;
        String outputPath = this.outputPath;
        MethodChannel.Result callback = this.callback;
        AtomicInteger atomicInteger = ReelEnginePlugin.attachCount;

        try {
            Context context = plugin.context;
            // If context is null, either the check call or the throw null after it raises an
            // exception; the catch below turns it into an error reply.
            if (context == null) {
                Checks.throwUninitializedProperty("context");
                throw null;
            }
            // The reply is posted only after export returns; an exception from it skips the
            // success post.
            new GlTransitionExporter(context).export(firstClip, secondClip, firstMs, secondMs, transitionMs, shaderName, width, height, fps, outputPath);
            // On success, the reply carries the output path.
            handler.post(new ResultPoster(callback, outputPath, 1));
        } catch (Throwable e) {
            // Catching Throwable means even an Error from the exporter reaches the caller as an
            // error reply and does not leave the result unanswered.
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "gl export failed", e);
            handler.post(new ErrorReply(callback, e, 4));
        }
    }
}
