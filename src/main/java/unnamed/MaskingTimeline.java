/*
 * Each query is first answered by the wrapped timeline, then only the uid is swapped: the window
 * matching windowUid reports SINGLE_WINDOW_UID and the period matching periodUid reports
 * PLACEHOLDER_UID. Lookups by PLACEHOLDER_UID are turned back into periodUid before they reach the
 * wrapped timeline, so the mapping works both ways.
 */
package unnamed;

import androidx.media3.common.Timeline;

import java.util.Objects;

/**
 * A timeline that shows a child's real window and period uids under the placeholder uids handed
 * out before the child's timeline was known, so period ids made earlier stay valid.
 */
public final class MaskingTimeline extends androidx.media3.exoplayer.source.ForwardingTimeline {
    /** The uid of the placeholder period. */
    public static final Object PLACEHOLDER_UID = new Object();

    public final Timeline timeline;
    /** The real uids shown as the placeholders; null when there is nothing to replace. */
    public final Object windowUid;
    public final Object periodUid;

    public MaskingTimeline(Timeline timeline, Object windowUid, Object periodUid) {
        super(timeline);
        this.timeline = timeline;
        this.windowUid = windowUid;
        this.periodUid = periodUid;
    }

    @Override
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
        if (Objects.equals(window.uid, windowUid)) {
            window.uid = Window.SINGLE_WINDOW_UID;
        }
        return window;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        timeline.getPeriod(periodIndex, period, setIds);
        if (setIds && Objects.equals(period.uid, periodUid)) {
            period.uid = PLACEHOLDER_UID;
        }
        return period;
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        // With a null periodUid there is nothing to map back to, so PLACEHOLDER_UID is passed
        // through unchanged.
        return timeline.getIndexOfPeriod(PLACEHOLDER_UID.equals(uid) && periodUid != null ? periodUid : uid);
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        Object uid = timeline.getUidOfPeriod(periodIndex);
        // Gives the same uid getPeriod reports with ids set, so either route round-trips through
        // getIndexOfPeriod.
        return Objects.equals(uid, periodUid) ? PLACEHOLDER_UID : uid;
    }
}
