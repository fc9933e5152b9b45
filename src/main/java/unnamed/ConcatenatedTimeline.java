/*
 * Media3 Timeline that presents several child timelines as one window whose periods are the
 * children's periods placed end to end. firstPeriodIndices holds each child's first global period
 * index, and periodPositionsUs holds each global period's start within the window. A floor binary
 * search maps a global index to its child, and adding the child's offset maps back. Period uids
 * are wrapped as Pair(childIndex, childUid), which getIndexOfPeriod and getPeriodByUid unwrap.
 * Durations are gaps between consecutive starts, with the last period ending at durationUs.
 */
package unnamed;

import android.util.Pair;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Util;

import com.google.common.collect.ImmutableList;

import java.util.Objects;

public final class ConcatenatedTimeline extends Timeline {
    public final ImmutableList firstPeriodIndices;
    public final ImmutableList periodPositionsUs;
    public final boolean isDynamic;
    public final boolean isSeekable;
    public final MediaItem mediaItem;
    public final Object manifest;
    public final long defaultPositionUs;
    public final long durationUs;
    public final ImmutableList timelines;

    public ConcatenatedTimeline(MediaItem mediaItem, ImmutableList timelines, ImmutableList firstPeriodIndices, ImmutableList periodPositionsUs, boolean isSeekable, boolean isDynamic, long durationUs, long defaultPositionUs, Object manifest) {
        this.mediaItem = mediaItem;
        this.timelines = timelines;
        this.firstPeriodIndices = firstPeriodIndices;
        this.periodPositionsUs = periodPositionsUs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.durationUs = durationUs;
        this.defaultPositionUs = defaultPositionUs;
        this.manifest = manifest;
    }

    /**
     * Returns -1 for a non-Pair uid, a non-Integer first element, an out-of-range child, or a uid
     * the child does not know. For example, a child starting at global index 3 with local index 2
     * gives 5.
     */
    @Override
    public final int getIndexOfPeriod(Object object) {
        Pair pair = object instanceof Pair ? (Pair)object : null;
        if (pair != null && (pair.first instanceof Integer)) {
            int intValue = (Integer)pair.first;
            if (intValue < 0 || intValue >= this.timelines.size()) {
                return -1;
            }
            int result = ((Timeline)this.timelines.get(intValue)).getIndexOfPeriod(pair.second);
            if (result != -1) {
                int intValue2 = (Integer)this.firstPeriodIndices.get(intValue);
                return result + intValue2;
            }
        }
        return -1;
    }

    @Override
    public final Timeline.Period getPeriod(int periodIndex, Timeline.Period ret, boolean setIds) {
        // Searching for periodIndex + 1 with inclusive false finds the last child whose first
        // index is at most periodIndex. For example, with [0, 3, 5] and periodIndex 4, child 1 is
        // found at local index 1.
        int hierarchyIndex = Util.binarySearchFloor(firstPeriodIndices, periodIndex + 1, false, false);
        int firstPeriodHierarchyIndex = (Integer)firstPeriodIndices.get(hierarchyIndex);
        ((Timeline)timelines.get(hierarchyIndex)).getPeriod(periodIndex - firstPeriodHierarchyIndex, ret, setIds);
        // There is only one window, so every period belongs to window 0.
        ret.windowIndex = 0;
        ret.positionInWindowUs = (Long)periodPositionsUs.get(periodIndex);
        ret.durationUs = getPeriodDurationUs(ret, periodIndex);
        // The uid is wrapped only when ids are requested; requireNonNull expects the child to have
        // set one.
        if (setIds) {
            Pair pair = Pair.create(hierarchyIndex, Objects.requireNonNull(ret.uid));
            ret.uid = pair;
        }
        return ret;
    }

    /**
     * uid must be a Pair produced by this timeline, because the casts are unchecked. The global
     * index found here drives position and duration, and the caller's uid object is kept as the
     * period's uid.
     */
    @Override
    public final Timeline.Period getPeriodByUid(Object uid, Timeline.Period period) {
        Pair pair = (Pair)uid;
        int intValue = (Integer)pair.first;
        Object hierarchyIndex = pair.second;
        Timeline timeline = (Timeline)this.timelines.get(intValue);
        int firstPeriodHierarchyIndex = (Integer)this.firstPeriodIndices.get(intValue);
        int result = timeline.getIndexOfPeriod(hierarchyIndex);
        result += firstPeriodHierarchyIndex;
        timeline.getPeriodByUid(hierarchyIndex, period);
        period.windowIndex = 0;
        period.positionInWindowUs = (Long)this.periodPositionsUs.get(result);
        period.durationUs = getPeriodDurationUs(period, result);
        period.uid = uid;
        return period;
    }

    /**
     * One position entry exists per global period, so this list's size is the period count.
     */
    @Override
    public final int getPeriodCount() {
        return this.periodPositionsUs.size();
    }

    /**
     * Uses the same floor mapping as getPeriod, which makes it the inverse of getIndexOfPeriod.
     */
    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        int hierarchyIndex = Util.binarySearchFloor(this.firstPeriodIndices, periodIndex + 1, false, false);
        int firstPeriodHierarchyIndex = (Integer)this.firstPeriodIndices.get(hierarchyIndex);
        Object uidOfPeriod = ((Timeline)this.timelines.get(hierarchyIndex)).getUidOfPeriod(periodIndex - firstPeriodHierarchyIndex);
        return Pair.create(hierarchyIndex, uidOfPeriod);
    }

    @Override
    public final Timeline.Window getWindow(int windowIndex, Timeline.Window out, long defaultPositionProjectionUs) {
        // windowIndex is ignored. The window spans periods 0 to count - 1, and its offset into the
        // first period is the negated start of period 0, so a first start of -2000000 gives
        // 2000000.
        out.set(Timeline.Window.SINGLE_WINDOW_UID, this.mediaItem, this.manifest, -9223372036854775807L, -9223372036854775807L, -9223372036854775807L, this.isSeekable, this.isDynamic, null, this.defaultPositionUs, this.durationUs, 0, this.periodPositionsUs.size() - 1, -(Long)this.periodPositionsUs.get(0));
        return out;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }

    /**
     * An unknown child duration stays unknown. Otherwise, with starts [0, 4000000] and durationUs
     * 10000000, period 0 lasts 4000000 and period 1 lasts 6000000.
     */
    public final long getPeriodDurationUs(Timeline.Period period, int periodIndex) {
        if (period.durationUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        long periodStartUs = (Long)this.periodPositionsUs.get(periodIndex);
        long periodEndUs;
        if (periodIndex == this.periodPositionsUs.size() - 1) {
            periodEndUs = this.durationUs;
        } else {
            periodEndUs = (Long)this.periodPositionsUs.get(periodIndex + 1);
        }
        return periodEndUs - periodStartUs;
    }
}
