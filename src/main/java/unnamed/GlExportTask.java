package unnamed;

import android.content.Context;
import android.os.Handler;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a GL export on the calling thread. It always answers the Flutter result through the main
 * handler, with success or with an error.
 */
public final class GlExportTask implements Runnable {
    public final ReelEnginePlugin exporter;
    public final String inputPath;
    public final String outputPath;
    public final long startTime;
    public final long endTime;
    public final long interval;
    public final String filter;
    public final int width;
    public final int height;
    public final int rotation;
    public final String label;
    public final MethodChannel.Result callback;

    public GlExportTask(ReelEnginePlugin exporter, String inputPath, String outputPath, long startTime, long endTime, long interval, String filter, int width, int height, int rotation, String label, MethodChannel.Result callback) {
        this.exporter = exporter;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.startTime = startTime;
        this.endTime = endTime;
        this.interval = interval;
        this.filter = filter;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.label = label;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ReelEnginePlugin exporter = this.exporter;
        Handler handler = exporter.mainHandler;
        String inputPath = this.inputPath;
        String outputPath = this.outputPath;
        long startTime = this.startTime;
        long endTime = this.endTime;
        long interval = this.interval;
        String filter = this.filter;
        int width = this.width;
        int height = this.height;
        int rotation = this.rotation;
        String label = this.label;
        MethodChannel.Result callback = this.callback;
        AtomicInteger atomicInteger = ReelEnginePlugin.attachCount;

        try {
            Context context = exporter.context;
            if (context == null) {
                Checks.throwUninitializedProperty("context");
                // Reaching the export without a context throws, so the catch posts an error reply
                // instead.
                throw null;
            }
            // A fresh exporter is created for every run.
            new GlTransitionExporter(context).export(inputPath, outputPath, startTime, endTime, interval, filter, width, height, rotation, label);
            // On success, the reply carries the label.
            handler.post(new ResultPoster(callback, label, 1));
        } catch (Throwable e) {
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "gl export failed", e);
            handler.post(new ErrorReply(callback, e, 4));
        }
    }
}
