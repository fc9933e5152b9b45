/*
 * Turns a DetectionResult into a map reply for the method channel, with keys frames, fps, width,
 * height, rotation and boxes.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

/**
 * Answers a detection call with its boxes as a map. Kind 1 answers trackSubjects, kind 2 answers
 * detectSubjectsAt and detectBoxesInImage; both carry the same keys.
 */
public final class ReplyRunnable implements Runnable {
    public final MethodChannel.Result result;
    public final DetectionResult detection;
    public final int kind;

    public ReplyRunnable(MethodChannel.Result result, DetectionResult detection, int kind) {
        this.result = result;
        this.detection = detection;
        this.kind = kind;
    }

    @Override
    public void run() {
        DetectionResult d = detection;
        // The double[] is boxed into a list of Double, one element per value in the same order, so
        // the reply carries a list.
        ArrayList<Double> boxes = new ArrayList<>(d.boxes.length);
        for (double value : d.boxes) boxes.add(value);
        // Answers the call once with success; this runnable is not used for error replies.
        result.success(Maps.mapOf(new ObjectPair("frames", d.frames), new ObjectPair("fps", d.fps),
                new ObjectPair("width", d.width), new ObjectPair("height", d.height),
                new ObjectPair("rotation", d.rotation), new ObjectPair("boxes", boxes)));
    }
}
