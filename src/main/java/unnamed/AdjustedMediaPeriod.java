/*
 * Sits between the player and a wrapped MediaPeriod so that the two work on different timelines.
 * Every position passed inward goes through in, and every position or sample time coming back goes
 * through out; both use timeAdjuster and periodOffset. The wrapper also stands in for the wrapped
 * period in callbacks, and it wraps each child SampleStream in an AdjustedSampleStream so that
 * sample times are converted too. prepare must run first, because the callbacks forward to the
 * callback it stores.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.LoadingInfo;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.SampleStream;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

import java.io.IOException;

/**
 * Wraps a media period of an AdjustedPeriodSource: positions handed to it go through the adjuster's
 * backward conversion, and positions and sample times it hands out go through the forward one.
 */
public final class AdjustedMediaPeriod implements MediaPeriod, MediaPeriod.Callback {
    public final MediaPeriod mediaPeriod;
    public final ValueTuple timeAdjuster;
    public final long periodOffset;
    /**
     * The caller's callback, set by prepare; onPrepared and onContinueLoadingRequested forward to
     * it.
     */
    private Callback callback;

    public AdjustedMediaPeriod(MediaPeriod mediaPeriod, ValueTuple timeAdjuster, long periodOffset) {
        this.mediaPeriod = mediaPeriod;
        this.timeAdjuster = timeAdjuster;
        this.periodOffset = periodOffset;
    }

    /**
     * Converts a position from the caller's timeline into the wrapped period's timeline.
     */
    private long in(long positionUs) {
        return AdjustedPeriodSource.adjustBackwardPosition(positionUs, timeAdjuster, periodOffset);
    }

    /**
     * Converts a position from the wrapped period's timeline into the caller's timeline.
     */
    private long out(long positionUs) {
        return AdjustedPeriodSource.adjustForwardPosition(positionUs, timeAdjuster, periodOffset);
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        // The callback is stored before the wrapped period is prepared, because that period may
        // report onPrepared during the call itself.
        this.callback = callback;
        mediaPeriod.prepare(this, in(positionUs));
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        mediaPeriod.maybeThrowPrepareError();
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return mediaPeriod.getTrackGroups();
    }

    @Override
    public long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        // Every non-null stream in the array must be an AdjustedSampleStream made by this period,
        // because each one is unwrapped to the child stream it holds.
        SampleStream[] childStreams = new SampleStream[streams.length];
        for (int i = 0; i < streams.length; i++) {
            // Passes the child streams inward so the wrapped period can keep, replace or clear
            // them; on return, childStreams holds the period's choice for each slot.
            childStreams[i] = streams[i] == null ? null : ((AdjustedSampleStream) streams[i]).stream;
        }
        long startUs = mediaPeriod.selectTracks(selections, mayRetainStreamFlags, childStreams, streamResetFlags, in(positionUs));
        for (int i = 0; i < streams.length; i++) {
            // A cleared slot stays cleared, and a slot whose child stream is unchanged keeps its
            // existing wrapper. A new wrapper is made only when the child stream differs, so the
            // caller still sees the same object for unchanged streams.
            if (childStreams[i] == null) {
                streams[i] = null;
            } else if (streams[i] == null || ((AdjustedSampleStream) streams[i]).stream != childStreams[i]) {
                streams[i] = new AdjustedSampleStream(childStreams[i]);
            }
        }
        // The start position chosen by the wrapped period is returned on the caller's timeline.
        return out(startUs);
    }

    @Override
    public void discardBuffer(long positionUs, boolean toKeyframe) {
        mediaPeriod.discardBuffer(in(positionUs), toKeyframe);
    }

    @Override
    public long readDiscontinuity() {
        long positionUs = mediaPeriod.readDiscontinuity();
        // TIME_UNSET means no discontinuity and is passed on unchanged, because converting the
        // marker would turn it into a real-looking time.
        return positionUs == C.TIME_UNSET ? C.TIME_UNSET : out(positionUs);
    }

    @Override
    public long seekToUs(long positionUs) {
        return out(mediaPeriod.seekToUs(in(positionUs)));
    }

    @Override
    public long getAdjustedSeekPositionUs(long positionUs, SeekParameters seekParameters) {
        return out(mediaPeriod.getAdjustedSeekPositionUs(in(positionUs), seekParameters));
    }

    @Override
    public long getBufferedPositionUs() {
        return out(mediaPeriod.getBufferedPositionUs());
    }

    @Override
    public long getNextLoadPositionUs() {
        return out(mediaPeriod.getNextLoadPositionUs());
    }

    @Override
    public boolean continueLoading(LoadingInfo loadingInfo) {
        // Only the playback position in the loading info is converted; the rest of the info is
        // copied through buildUpon.
        return mediaPeriod.continueLoading(loadingInfo.buildUpon().setPlaybackPositionUs(in(loadingInfo.playbackPositionUs)).build());
    }

    @Override
    public boolean isLoading() {
        return mediaPeriod.isLoading();
    }

    @Override
    public void reevaluateBuffer(long positionUs) {
        mediaPeriod.reevaluateBuffer(in(positionUs));
    }

    @Override
    public void onPrepared(MediaPeriod period) {
        // Reports this wrapper rather than the wrapped period, so the caller keeps working with
        // the converting object.
        callback.onPrepared(this);
    }

    @Override
    public void onContinueLoadingRequested(MediaPeriod source) {
        callback.onContinueLoadingRequested(this);
    }

    /** A sample stream of the wrapped period whose sample times go through the forward conversion. */
    private final class AdjustedSampleStream implements SampleStream {
        /**
         * The wrapped period's stream, which selectTracks reads back to match slots.
         */
        final SampleStream stream;

        AdjustedSampleStream(SampleStream stream) {
            this.stream = stream;
        }

        @Override
        public boolean isReady() {
            return stream.isReady();
        }

        @Override
        public void maybeThrowError() throws IOException {
            stream.maybeThrowError();
        }

        @Override
        public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags) {
            int result = stream.readData(formatHolder, buffer, readFlags);
            // Only a buffer that was actually read carries a sample time to convert; format reads
            // and nothing-read results leave the buffer untouched.
            if (result == C.RESULT_BUFFER_READ) {
                buffer.timeUs = out(buffer.timeUs);
            }
            return result;
        }

        @Override
        public int skipData(long positionUs) {
            // The skip target is on the caller's timeline, so it is converted inward like every
            // other position.
            return stream.skipData(in(positionUs));
        }
    }
}
