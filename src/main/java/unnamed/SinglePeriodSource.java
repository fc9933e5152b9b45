/*
 * Fills the caller's Window and Period objects in place with fixed values. Only the media item
 * differs between instances, and every index argument is ignored.
 */
package unnamed;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;

/**
 * The stand-in timeline of a media item whose real timeline is not known yet: one dynamic window
 * and one period of unknown duration, both marked as placeholders.
 */
public final class SinglePeriodSource extends Timeline {
    /**
     * Media3's C.TIME_UNSET value, Long.MIN_VALUE + 1, used for every unknown time and duration.
     */
    private static final long UNSET = -9223372036854775807L;

    public final MediaItem mediaItem;

    public SinglePeriodSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public int getWindowCount() {
        return 1;
    }

    @Override
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        // Not seekable and dynamic, with default position 0 and unknown duration, covering period
        // 0 only.
        window.set(Window.SINGLE_WINDOW_UID, mediaItem, null, UNSET, UNSET, UNSET, false, true, null, 0, UNSET, 0, 0, 0);
        window.isPlaceholder = true;
        return window;
    }

    @Override
    public int getPeriodCount() {
        return 1;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        // Ids are filled only when setIds asks for them. The duration stays unknown, and the
        // period starts at window time 0.
        return period.set(setIds ? 0 : null, setIds ? MaskingTimeline.PLACEHOLDER_UID : null, 0, UNSET, 0, AdPlaybackState.NONE, true);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        // Compares identity: only the shared uid object itself maps to period 0, never an equal
        // copy.
        return uid == MaskingTimeline.PLACEHOLDER_UID ? 0 : -1;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return MaskingTimeline.PLACEHOLDER_UID;
    }
}
