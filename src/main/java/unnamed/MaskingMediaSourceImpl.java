/*
 * Wraps a child MediaSource and exposes a MaskingTimeline that stands in until the child reports a
 * real timeline, so that a period can be created before the child is prepared. Before the first
 * refresh, createPeriod keeps the MaskingMediaPeriod in pendingPeriod and starts preparing the
 * child. onChildSourceInfoRefreshed then installs the real timeline, fixes the pending period's
 * start position and creates its real period, mapping the placeholder period UID to the real one.
 * getMediaPeriodIdForChildMediaPeriodId maps IDs coming back from the child the other way. Release
 * clears timelineReady and started so that the next prepare starts over.
 */
package unnamed;

import android.util.Pair;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MaskingMediaPeriod;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.WrappingMediaSource;
import androidx.media3.exoplayer.upstream.Allocator;

public final class MaskingMediaSourceImpl extends WrappingMediaSource {
    public final Timeline.Period period;
    /**
     * The period created before the timeline was ready; its real creation waits for the first
     * refresh, and it is cleared when that period is released.
     */
    public MaskingMediaPeriod pendingPeriod;
    /**
     * True only when requested and the child reports isSingleWindow; then prepareSourceInternal
     * skips the child, and preparation waits for createPeriod.
     */
    public final boolean singleWindowOnly;
    /**
     * Set by the first child refresh after a prepare; until then, new periods are deferred.
     */
    public boolean timelineReady;
    public MaskingTimeline timeline;
    public final Timeline.Window window;
    /**
     * True once a real timeline is known, either initial or refreshed; later timelines then keep
     * the existing window and period UIDs.
     */
    public boolean hasTimeline;
    /**
     * Stops the child from being prepared twice, whether from prepareSourceInternal or from
     * createPeriod.
     */
    public boolean started;

    public MaskingMediaSourceImpl(MediaSource mediaSourceProvider, boolean z) {
        super(mediaSourceProvider);
        this.singleWindowOnly = z && mediaSourceProvider.isSingleWindow();
        this.window = new Timeline.Window();
        this.period = new Timeline.Period();
        // An initial timeline from the child is masked with null UIDs, so no substitution happens;
        // otherwise a one-period placeholder built from the media item is shown under the
        // placeholder UIDs.
        Timeline timeline = mediaSourceProvider.getInitialTimeline();
        if (timeline != null) {
            this.timeline = new MaskingTimeline(timeline, null, null);
            this.hasTimeline = true;
        } else {
            MediaItem mediaItemInfo = mediaSourceProvider.getMediaItem();
            this.timeline = new MaskingTimeline(new SinglePeriodSource(mediaItemInfo), Timeline.Window.SINGLE_WINDOW_UID, MaskingTimeline.PLACEHOLDER_UID);
        }
    }

    @Override
    public final MediaSource.MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(MediaSource.MediaPeriodId mediaPeriodId) {
        Object obj = mediaPeriodId.periodUid;
        Object obj2 = this.timeline.periodUid;
        // A child UID equal to the real period UID recorded in the mask is reported outward as the
        // placeholder UID, so IDs made against the placeholder still match.
        if (obj2 != null && obj2.equals(obj)) {
            obj = MaskingTimeline.PLACEHOLDER_UID;
        }
        return mediaPeriodId.copyWithPeriodUid(obj);
    }

    @Override
    public final void prepareSourceInternal() {
        if (!this.singleWindowOnly) {
            this.started = true;
            prepareChildSource();
        }
    }

    @Override
    public final MaskingMediaPeriod createPeriod(MediaSource.MediaPeriodId mediaPeriodId, Allocator allocator, long j) {
        MaskingMediaPeriod maskingMediaPeriod = new MaskingMediaPeriod(mediaPeriodId, allocator, j);
        maskingMediaPeriod.setMediaSource(this.mediaSource);
        // With the timeline ready, the period is created at once, and a placeholder UID is swapped
        // for the real one when the mask records one.
        if (this.timelineReady) {
            Object obj = mediaPeriodId.periodUid;
            Object obj2 = this.timeline.periodUid;
            if (obj2 != null && obj.equals(MaskingTimeline.PLACEHOLDER_UID)) {
                obj = this.timeline.periodUid;
            }
            maskingMediaPeriod.createPeriod(mediaPeriodId.copyWithPeriodUid(obj));
        } else {
            // Only the latest deferred period is remembered; a second call before the refresh
            // replaces the reference.
            this.pendingPeriod = maskingMediaPeriod;
            if (!this.started) {
                this.started = true;
                prepareChildSource();
            }
        }
        return maskingMediaPeriod;
    }

    /**
     * Moves the pending period's prepare position into the current timeline and requires
     * pendingPeriod to be non-null. It returns false if the period UID is absent. A position at or
     * past a known duration is clamped to duration minus one, e.g. duration 5,000,000 with
     * position 6,000,000 gives 4,999,999, and duration 0 gives 0. The unset duration value skips
     * the clamp.
     */
    public final boolean updatePeriodPosition(long j) {
        MaskingMediaPeriod maskingMediaPeriod = this.pendingPeriod;
        int indexOfPeriod = this.timeline.getIndexOfPeriod(maskingMediaPeriod.id.periodUid);
        if (indexOfPeriod == -1) {
            return false;
        }
        MaskingTimeline maskingTimeline = this.timeline;
        Timeline.Period periodInfo = this.period;
        maskingTimeline.getPeriod(indexOfPeriod, periodInfo, false);
        long j2 = periodInfo.durationUs;
        if (j2 != -9223372036854775807L && j >= j2) {
            j = Math.max(0L, j2 - 1);
        }
        maskingMediaPeriod.overridePreparePositionUs(j);
        return true;
    }

    @Override
    public final void updateMediaItem(MediaItem mediaItemInfo) {
        // With a real timeline, the new item is applied by a ForwardingTimeline, unwrapping an
        // existing one so wrappers do not nest, and the UIDs are kept; otherwise the placeholder
        // is rebuilt. The child is updated in both cases.
        if (this.hasTimeline) {
            MaskingTimeline maskingTimeline = this.timeline;
            Timeline forwardingDecorator = maskingTimeline.timeline instanceof ForwardingTimeline ? new ForwardingTimeline(((ForwardingTimeline) maskingTimeline.timeline).timeline, mediaItemInfo) : new ForwardingTimeline(maskingTimeline.timeline, mediaItemInfo);
            MaskingTimeline maskingTimeline2 = this.timeline;
            this.timeline = new MaskingTimeline(forwardingDecorator, maskingTimeline2.windowUid, maskingTimeline2.periodUid);
        } else {
            this.timeline = new MaskingTimeline(new SinglePeriodSource(mediaItemInfo), Timeline.Window.SINGLE_WINDOW_UID, MaskingTimeline.PLACEHOLDER_UID);
        }
        this.mediaSource.updateMediaItem(mediaItemInfo);
    }

    @Override
    public final void releasePeriod(MediaPeriod mediaPeriod) {
        MaskingMediaPeriod maskingMediaPeriod = (MaskingMediaPeriod) mediaPeriod;
        maskingMediaPeriod.releasePeriod();
        // Dropping the reference stops a later refresh from creating a period that is already
        // released.
        if (mediaPeriod == this.pendingPeriod) {
            this.pendingPeriod = null;
        }
    }

    @Override
    public final void onChildSourceInfoRefreshed(Timeline timeline) {
        MediaSource.MediaPeriodId withPeriodUid;
        // After the first refresh, a new timeline only replaces the masked one under the same
        // UIDs, and the pending position is re-clamped; no period is created.
        if (this.timelineReady) {
            MaskingTimeline maskingTimeline = this.timeline;
            this.timeline = new MaskingTimeline(timeline, maskingTimeline.windowUid, maskingTimeline.periodUid);
            MaskingMediaPeriod maskingMediaPeriod = this.pendingPeriod;
            if (maskingMediaPeriod != null) {
                updatePeriodPosition(maskingMediaPeriod.getPreparePositionOverrideUs());
            }
            withPeriodUid = null;
        } else {
            // An empty first timeline has no position to resolve, so only the mask changes,
            // keeping the existing UIDs or taking the placeholder ones.
            if (timeline.isEmpty()) {
                if (this.hasTimeline) {
                    MaskingTimeline maskingTimeline2 = this.timeline;
                    this.timeline = new MaskingTimeline(timeline, maskingTimeline2.windowUid, maskingTimeline2.periodUid);
                } else {
                    this.timeline = new MaskingTimeline(timeline, Timeline.Window.SINGLE_WINDOW_UID, MaskingTimeline.PLACEHOLDER_UID);
                }
                withPeriodUid = null;
            } else {
                // For a first non-empty timeline, the start defaults to window 0's default
                // position, unless a pending period has a prepare position of its own.
                timeline.getWindow(0, this.window);
                Timeline.Window windowInfo = this.window;
                long j = windowInfo.defaultPositionUs;
                Object obj = windowInfo.uid;
                MaskingMediaPeriod maskingMediaPeriod2 = this.pendingPeriod;
                long positionUs;
                if (maskingMediaPeriod2 != null) {
                    // The prepare position is converted to a window position through the masked
                    // period's offset. If it equals the masked window's default, it counts as
                    // unchosen, and the real default is used; e.g. a placeholder default of 0 with
                    // prepare position 0 gives the real default.
                    long j2 = maskingMediaPeriod2.getPreparePositionUs();
                    this.timeline.getPeriodByUid(maskingMediaPeriod2.id.periodUid, this.period);
                    positionUs = this.period.positionInWindowUs + j2;
                    this.timeline.getWindow(0, this.window, 0L);
                    if (positionUs == this.window.defaultPositionUs) {
                        positionUs = j;
                    }
                } else {
                    positionUs = j;
                }
                Timeline.Period periodInfo = this.period;
                // Resolves the window position into a period UID and an in-period position in the
                // new timeline.
                Pair periodPosition = timeline.getPeriodPositionUs(this.window, periodInfo, 0, positionUs);
                Object obj2 = periodPosition.first;
                long longValue = ((Long) periodPosition.second).longValue();
                if (this.hasTimeline) {
                    MaskingTimeline maskingTimeline3 = this.timeline;
                    this.timeline = new MaskingTimeline(timeline, maskingTimeline3.windowUid, maskingTimeline3.periodUid);
                } else {
                    // With no earlier timeline, the mask records the real window and period UIDs,
                    // so the placeholder UID can be mapped to them from now on.
                    this.timeline = new MaskingTimeline(timeline, obj, obj2);
                }
                MaskingMediaPeriod maskingMediaPeriod3 = this.pendingPeriod;
                // The deferred period is created only if its UID is found by updatePeriodPosition,
                // with a placeholder UID swapped for the real one.
                if (maskingMediaPeriod3 == null || !updatePeriodPosition(longValue)) {
                    withPeriodUid = null;
                } else {
                    MediaSource.MediaPeriodId mediaPeriodId = maskingMediaPeriod3.id;
                    Object obj3 = mediaPeriodId.periodUid;
                    Object obj4 = this.timeline.periodUid;
                    if (obj4 != null && obj3.equals(MaskingTimeline.PLACEHOLDER_UID)) {
                        obj3 = this.timeline.periodUid;
                    }
                    withPeriodUid = mediaPeriodId.copyWithPeriodUid(obj3);
                }
            }
        }
        // The flags are set and the new timeline is published before the deferred period is
        // created.
        this.hasTimeline = true;
        this.timelineReady = true;
        refreshSourceInfo(this.timeline);
        if (withPeriodUid != null) {
            MaskingMediaPeriod maskingMediaPeriod4 = this.pendingPeriod;
            maskingMediaPeriod4.getClass();
            maskingMediaPeriod4.createPeriod(withPeriodUid);
        }
    }

    @Override
    public final void releaseSourceInternal() {
        // Reset so that the next prepare defers periods and prepares the child again.
        this.timelineReady = false;
        this.started = false;
        super.releaseSourceInternal();
    }
}
