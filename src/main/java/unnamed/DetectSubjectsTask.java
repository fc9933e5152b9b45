/*
 * One Runnable type carries three jobs. Kinds 0 and 1 have a KeyEmbedderResponder synthesize an
 * event for a key pair's logical key. Every other kind runs subject detection on a path at a time
 * and posts the reply, or an error, to the plugin's main handler. The three untyped fields hold
 * either argument set, and run casts them back according to kind.
 */
package unnamed;

import android.os.Handler;
import android.view.KeyEvent;

import io.flutter.embedding.android.KeyEmbedderResponder;
import io.flutter.embedding.android.KeyboardMap;
import io.flutter.plugin.common.MethodChannel;
import io.sentry.android.core.SentryLogcatAdapter;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one of three deferred jobs chosen by kind. The fields are untyped and cast back in run, so
 * kind must match the constructor that was used.
 */
public final class DetectSubjectsTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final long time;

    /**
     * The detection job. This constructor always sets kind 2.
     */
    public DetectSubjectsTask(String str, long time, ReelEnginePlugin reelEnginePlugin, MethodChannel.Result result) {
        // Kind is fixed at 2, so run takes the default branch; the plugin goes into second and the
        // result into third, which is where run reads them.
        this.kind = 2;
        this.first = str;
        this.time = time;
        this.second = reelEnginePlugin;
        this.third = result;
    }

    public DetectSubjectsTask(KeyEmbedderResponder keyEmbedderResponder, KeyboardMap.KeyPair keyPair, long time, KeyEvent keyEvent, int kind) {
        // The caller picks kind; it must be 0 or 1 here, because any other value makes run cast
        // the responder to String and throw a ClassCastException.
        this.kind = kind;
        this.first = keyEmbedderResponder;
        this.second = keyPair;
        this.time = time;
        this.third = keyEvent;
    }

    @Override
    public final void run() {
        DetectionResult detectBoxesAtTime;
        int i = this.kind;
        Object third = this.third;
        Object second = this.second;
        long time = this.time;
        Object first = this.first;
        switch (i) {
            // Kind 0 passes false and kind 1 passes true as the first synthesizeEvent argument;
            // both pass the stored time and the key event's own event time.
            case 0:
                ((KeyEmbedderResponder) first).synthesizeEvent(false, ((KeyboardMap.KeyPair) second).logicalKey, time, ((KeyEvent) third).getEventTime());
                return;
            case 1:
                ((KeyEmbedderResponder) first).synthesizeEvent(true, ((KeyboardMap.KeyPair) second).logicalKey, time, ((KeyEvent) third).getEventTime());
                return;
            // Every kind other than 0 or 1 is read as the detection job.
            default:
                String str = (String) first;
                Handler handler = ((ReelEnginePlugin) second).mainHandler;
                MethodChannel.Result result = (MethodChannel.Result) third;
                AtomicInteger atomicInteger = ReelEnginePlugin.attachCount;
                // Detection runs on whichever thread runs this task, but the reply goes through
                // the plugin's handler on success and on failure. Catching Throwable means the
                // result is answered even when detection throws.
                try {
                    // The stored time is passed first and the path string second.
                    detectBoxesAtTime = ReelFrameAnalyzer.detectBoxesAtTime(time, str);
                    // The detection result is posted, not answered here, so the Flutter reply runs
                    // on the handler's thread.
                    handler.post(new ReplyRunnable(result, detectBoxesAtTime, 2));
                    return;
                } catch (Throwable error) {
                    SentryLogcatAdapter.w("ReelEngine", "detectSubjectsAt failed", error);
                    // The error reply carries only the result and code 4, not the exception; the
                    // exception is logged as a warning just above.
                    handler.post(new ErrorReplyRunnable(result, 4));
                    return;
                }
        }
    }
}
