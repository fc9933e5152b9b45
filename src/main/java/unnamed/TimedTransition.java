/*
 * A timed effect whose only behaviour is progressAt, a linear ramp over its window of output time.
 */
package unnamed;

import androidx.media3.common.Effect;

/** A video effect for a transition that runs from startUs for durationUs of the output. */
public final class TimedTransition implements Effect {
    public final long startUs;
    public final long durationUs;

    public TimedTransition(long startUs, long durationUs) {
        this.startUs = startUs;
        this.durationUs = durationUs;
    }

    /** How far the transition is at a time: 0 before it, 1 after it. */
    public float progressAt(long presentationTimeUs) {
        if (presentationTimeUs <= startUs) {
            return 0f;
        }
        // Inside the window the result is linear: startUs 1000000, durationUs 500000 and time
        // 1250000 give 0.25. With durationUs 0 the two comparisons cover every time, so the
        // division is never reached.
        return presentationTimeUs >= startUs + durationUs ? 1f : (float) (presentationTimeUs - startUs) / durationUs;
    }
}
