/*
 * An immutable holder that pairs a raw list of cues with its start time and duration; the list
 * reference is stored as given.
 */
package unnamed;

import java.util.List;

/**
 * The cues decoded from one subtitle sample, with their start time and duration in microseconds
 * (C.TIME_UNSET, Long.MIN_VALUE + 1, when the sample has none).
 */
public final class CuesWithTiming {
    public final long startTimeUs;
    public final long durationUs;
    public final List cues;

    public CuesWithTiming(long startTimeUs, long durationUs, List cues) {
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.cues = cues;
    }
}
