/*
 * Reports a captured failure back through a Flutter MethodChannel.Result by turning an integer
 * kind into a fixed error code. A caller builds one instance with the result, the throwable and
 * the kind, then runs it as a Runnable. run reads all three final fields and makes exactly one
 * result.error call before returning. Most kinds send "SimpleName: message" as the text, and some
 * also attach the full stack trace as details.
 */
package unnamed;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicInteger;

public final class ErrorReply implements Runnable {
    /**
     * Selects the error code in run; values 0 to 14 have their own cases, and anything else falls
     * to the default.
     */
    public final int kind;
    /**
     * Channel reply that receives the single error call made by run.
     */
    public final MethodChannel.Result result;
    /**
     * Source of the message and, for some kinds, the stack trace; run dereferences it in every
     * case, so it must be non-null.
     */
    public final Throwable error;

    public ErrorReply(MethodChannel.Result result, Throwable error, int kind) {
        this.kind = kind;
        this.result = result;
        this.error = error;
    }

    /**
     * Most cases build the text the same way: an IOException with no message becomes "IOException:
     * null", since string concatenation renders a null getMessage as null.
     */
    @Override
    public final void run() {
        int kind = this.kind;
        Throwable error = this.error;
        MethodChannel.Result result = this.result;
        // Kinds 1, 5, 6, 7, 8, 9, 10, 12, 13, 14 and the default pass
        // Log.getStackTraceString(error) as details; kinds 0, 2, 3, 4 and 11 pass null details.
        switch (kind) {
            case 0: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("GL_REEL_EXPORT", error.getClass().getSimpleName() + ": " + error.getMessage(), null);
                return;
            }
            case 1: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("AUDIO_DECODE", error.getClass().getSimpleName() + ": " + error.getMessage(), Log.getStackTraceString(error));
                return;
            }
            case 2: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                // Kind 2 alone sends the raw message without the class name, so a null message
                // reaches the channel as null rather than as text.
                result.error("SUBJECT_IMAGE", error.getMessage(), null);
                return;
            }
            case 3: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("PLAYBACK_PROBE", error.getClass().getSimpleName() + ": " + error.getMessage(), null);
                return;
            }
            case 4: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("GL_EXPORT", error.getClass().getSimpleName() + ": " + error.getMessage(), null);
                return;
            }
            case 5: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("SUBJECT_MATTE", error.getClass().getSimpleName() + ": " + error.getMessage(), Log.getStackTraceString(error));
                return;
            }
            case 6: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("FRAME_CLIP", error.getClass().getSimpleName() + ": " + error.getMessage(), Log.getStackTraceString(error));
                return;
            }
            case 7: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("AUDIO_MIX", error.getClass().getSimpleName() + ": " + error.getMessage(), Log.getStackTraceString(error));
                return;
            }
            case 8: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("SUBJECT_TRACK", error.getClass().getSimpleName() + ": " + error.getMessage(), Log.getStackTraceString(error));
                return;
            }
            case 9: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("SUBJECT_ALPHA", error.getClass().getSimpleName() + ": " + error.getMessage(), Log.getStackTraceString(error));
                return;
            }
            case 10: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("FRAME_GRAB", error.getClass().getSimpleName() + ": " + error.getMessage(), Log.getStackTraceString(error));
                return;
            }
            case 11: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("PLAYBACK_CONVERT", error.getClass().getSimpleName() + ": " + error.getMessage(), null);
                return;
            }
            case 12: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("STABILIZE", error.getClass().getSimpleName() + ": " + error.getMessage(), Log.getStackTraceString(error));
                return;
            }
            case 13: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("LUMA_DECODE", error.getClass().getSimpleName() + ": " + error.getMessage(), Log.getStackTraceString(error));
                return;
            }
            case 14: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("SUBJECT_ALPHA", error.getClass().getSimpleName() + ": " + error.getMessage(), Log.getStackTraceString(error));
                return;
            }
            // Kinds 9, 14 and every value outside 0 to 14, negatives included, all report
            // SUBJECT_ALPHA with the stack trace.
            default: {
                AtomicInteger counter = ReelEnginePlugin.attachCount;
                result.error("SUBJECT_ALPHA", error.getClass().getSimpleName() + ": " + error.getMessage(), Log.getStackTraceString(error));
                return;
            }
        }
    }
}
