/*
 * Holds two mutable tunneling settings and offers static look-ups that find a period by a linear
 * search on its uid. getPeriodInfo, getPeriodPositionUs and isLastPeriod all go through indexOf.
 * Each of them therefore throws IllegalArgumentException when the id's periodUid is not in the
 * timeline.
 */
package unnamed;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

/** Whether video output is tunneled to a surface renderer, and period look-ups in a PeriodTimeline. */
public final class TunnelingHelper {
    public boolean tunnelingEnabled;
    public SurfaceRenderer surfaceRenderer;

    /** The period the id names; throws if the timeline has none with its uid. */
    public static PeriodInfo getPeriodInfo(PeriodTimeline timeline, MediaPeriodId mediaPeriodId) {
        return timeline.periods.get(indexOf(timeline, mediaPeriodId));
    }

    /** The renderer offset moved by the period's start in its window. */
    public static long getPeriodPositionUs(PeriodTimeline timeline, MediaPeriodId mediaPeriodId, long offsetUs) {
        // Example: offset 1000000 and a period starting 250000 into its window give 1250000.
        return offsetUs + getPeriodInfo(timeline, mediaPeriodId).positionInWindowUs;
    }

    public static boolean isLastPeriod(PeriodTimeline timeline, MediaPeriodId mediaPeriodId) {
        return indexOf(timeline, mediaPeriodId) == timeline.periods.size() - 1;
    }

    private static int indexOf(PeriodTimeline timeline, MediaPeriodId mediaPeriodId) {
        for (int i = 0; i < timeline.periods.size(); i++) {
            // equals is called on the stored uid, so the first match wins when uids repeat.
            if (timeline.periods.get(i).uid.equals(mediaPeriodId.periodUid)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No period " + mediaPeriodId.periodUid);
    }
}
