/*
 * Computes one of two lazily cached lists of a ReelTimeline, chosen by kind. Kind 1 reads the
 * per-clip transition slots through timeline.lazyBounds, so those slots are resolved before any
 * start time is computed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * The lazy values of a ReelTimeline. Kind 0: the transitions, one slot per clip (null for clip 0,
 * for clips without one and past the end of the list). Kind 1: the clip start times in
 * microseconds.
 */
public final class TimelineInitializer implements Function0 {
    public final ReelTimeline timeline;
    public final int kind;

    public TimelineInitializer(ReelTimeline timeline, int kind) {
        this.timeline = timeline;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        List clips = timeline.clips;
        if (kind == 0) {
            List transitions = timeline.transitions;
            ArrayList<Keyframe> bounds = new ArrayList<>(clips.size());
            for (int i = 0; i < clips.size(); i++) {
                // Slot i holds transitions[i], so transitions are indexed by the incoming clip and
                // transitions[0] is never read.
                bounds.add(i > 0 && i < transitions.size() ? (Keyframe) transitions.get(i) : null);
            }
            return bounds;
        }
        // Contiguous clips follow each other end to start, and their transitions are centred on
        // the cut. Otherwise a clip starts its transition's length before the previous one ends,
        // so the outgoing clip plays on under the blend. A start never moves before the previous.
        List bounds = (List) timeline.lazyBounds.getValue();
        long[] starts = new long[clips.size()];
        for (int i = 1; i < starts.length; i++) {
            // Example, not contiguous: clip 0 lasts 3000 ms and clip 1 has a 500 ms transition, so
            // clip 1 starts at 3000000 - 500000 = 2500000 us.
            long start = starts[i - 1] + ((LayerSpec) clips.get(i - 1)).durationMs * 1000L;
            Keyframe transition = (Keyframe) bounds.get(i);
            if (!timeline.contiguous && transition != null) {
                start -= transition.durationMs * 1000L;
            }
            // Example: after a 1000 ms clip, a 1500 ms transition would put the start before the
            // previous one, so the previous start is kept instead.
            starts[i] = Math.max(starts[i - 1], start);
        }
        return starts;
    }
}
