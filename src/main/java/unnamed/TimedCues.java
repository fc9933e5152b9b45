/*
 * Immutable holder of a cue list with its start time and duration in microseconds. It stores the
 * values exactly as given.
 */
package unnamed;

import java.util.List;

/** Cues shown from timeUs (Long.MIN_VALUE + 1 when unset) for durationUs. */
public final class TimedCues {
    public final List<TextCue> cues;
    public final long timeUs;
    public final long durationUs;

    public TimedCues(List<TextCue> cues, long timeUs, long durationUs) {
        this.cues = cues;
        this.timeUs = timeUs;
        this.durationUs = durationUs;
    }
}
