/*
 * Runs a subject-tracking job and reports back over a Flutter method channel. The task captures
 * its inputs at construction, passes them to the frame analyzer together with a progress callback
 * tied to the plugin, and then posts either the detection result or the failure onto the plugin's
 * main handler, so the channel reply is sent from that handler rather than from the thread running
 * this task.
 */
package unnamed;

import android.os.Handler;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicInteger;

public final class TrackSubjectsTask implements Runnable {
    public final String subjectId;
    public final int startIndex;
    public final int count;
    public final int limit;
    public final float threshold;
    public final String category;
    public final ReelEnginePlugin engine;
    public final MethodChannel.Result result;

    public TrackSubjectsTask(
            String subjectId,
            int startIndex,
            int count,
            int limit,
            float threshold,
            String category,
            ReelEnginePlugin engine,
            MethodChannel.Result result
    ) {
        this.subjectId = subjectId;
        this.startIndex = startIndex;
        this.count = count;
        this.limit = limit;
        this.threshold = threshold;
        this.category = category;
        this.engine = engine;
        this.result = result;
    }

    @Override
    public final void run() {
        String localSubjectId = subjectId;
        int localStartIndex = startIndex;
        int localCount = count;
        int localLimit = limit;
        float localThreshold = threshold;
        String localCategory = category;
        ReelEnginePlugin localEngine = engine;
        // The handler is read once before the analysis starts; both the success and the failure
        // reply go through it.
        Handler handler = localEngine.mainHandler;
        MethodChannel.Result localResult = result;
        AtomicInteger counter = ReelEnginePlugin.attachCount;
        try {
            DetectionResult subjectResult = ReelFrameAnalyzer.extractVideoBoxes(
                    localSubjectId,
                    localStartIndex,
                    localCount,
                    localLimit,
                    localThreshold,
                    localCategory,
                    new ProgressCallback(localEngine, 4)
            );
            handler.post(new ReplyRunnable(localResult, subjectResult, 1));
        } catch (Throwable error) {
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "trackSubjects failed", error);
            handler.post(new ErrorReply(localResult, error, 8));
        }
    }
}
