package unnamed;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import androidx.media3.exoplayer.source.WrappingMediaSource;
import androidx.media3.exoplayer.upstream.Allocator;

/**
 * Wraps a media source and maps its periods' positions through a time adjuster, relative to the
 * period offset.
 */
public final class AdjustedPeriodSource extends WrappingMediaSource {

    public final ValueTuple timeAdjuster;
    public final long periodOffset;

    public AdjustedPeriodSource(MediaSource source, TimeAdjuster timeAdjuster, Timeline.Period period) {
        super(source);
        periodOffset = period.positionInWindowUs;
        this.timeAdjuster = new ValueTuple(timeAdjuster);
    }

    /**
     * Maps a position through the adjuster's forward conversion. Unset and end-of-source markers
     * and positions before the offset are returned unchanged.
     */
    public static long adjustForwardPosition(
            long periodUs, ValueTuple timeAdjuster, long periodOffsetUs) {
        // Both markers are compared exactly; subtracting the offset from them would overflow or
        // turn them into ordinary positions.
        if (periodUs != -9223372036854775807L && periodUs != Long.MIN_VALUE) {
            long relativeUs = periodUs - periodOffsetUs;
            // Example: offset 1,000,000 and position 1,500,000 pass 500,000 to the adjuster, then
            // add 1,000,000 back.
            if (relativeUs >= 0L) {
                periodUs = timeAdjuster.forward(relativeUs) + periodOffsetUs;
            }
        }
        return periodUs;
    }

    /**
     * Maps a position through the adjuster's backward conversion. Unset and end-of-source markers
     * and positions before the offset are returned unchanged.
     */
    public static long adjustBackwardPosition(
            long periodUs,
            ValueTuple timeAdjuster,
            long periodOffsetUs) {
        if (periodUs != -9223372036854775807L && periodUs != Long.MIN_VALUE) {
            long relativeUs = periodUs - periodOffsetUs;
            if (relativeUs >= 0L) {
                periodUs = timeAdjuster.backward(relativeUs) + periodOffsetUs;
            }
        }
        return periodUs;
    }

    @Override
    public final MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return new AdjustedMediaPeriod(
                super.createPeriod(id, allocator, startPositionUs), timeAdjuster, periodOffset);
    }

    @Override
    public final void releasePeriod(MediaPeriod mediaPeriod) {
        // Accepts only periods made by createPeriod here; any other MediaPeriod throws
        // ClassCastException.
        super.releasePeriod(((AdjustedMediaPeriod) mediaPeriod).mediaPeriod);
    }

    @Override
    public final void onChildSourceInfoRefreshed(Timeline timeline) {
        refreshSourceInfo(new MaskingTimeline(timeline, null, null));
    }
}
