/*
 * Replies through ReplyRunnable with a zeroed DetectionResult and an empty array, so a failed
 * detection still gets a reply on the channel; kind is passed through unchanged.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers a detection that failed (the failure is logged by the caller) the way the image
 * detectors answer one: with an empty result, no frame and no box. Kind 4 is detectSubjectsAt.
 */
public final class ErrorReplyRunnable implements Runnable {
    public final MethodChannel.Result result;
    public final int kind;

    public ErrorReplyRunnable(MethodChannel.Result result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        new ReplyRunnable(result, new DetectionResult(0, 0.0, 0, 0, 0, new double[0]), kind).run();
    }
}
