/*
 * Chooses which track of a group to play from a shared bandwidth estimate, and decides how much of
 * the buffered chunk queue to keep. selectIndex turns the meter's estimate into an effective
 * bitrate, optionally remaps it through the bitrateEstimates sample table, and returns the first
 * track in order whose bitrate fits. updateSelectedTrack wraps that choice with hysteresis based
 * on buffered duration, and evaluateQueueSize uses it to find queued lower-quality chunks that may
 * be dropped. currentIndex, reason and playbackSpeed carry state between these calls, and the
 * first updateSelectedTrack call only sets the initial selection.
 */
package unnamed;

import android.os.SystemClock;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public final class AdaptiveTrackSelection extends BaseTrackSelection {
    /**
     * Index into formats of the current selection, updated by updateSelectedTrack.
     */
    public int currentIndex;
    public MediaChunk lastChunk;
    public final BandwidthMeter bandwidthMeter;
    /**
     * Duration thresholds in microseconds: 10 s caps the buffer needed before switching up, and 25
     * s is both the buffer above which a switch down is refused and the distance ahead of playback
     * at which queued chunks may be discarded.
     */
    public final long maxDurationForQualityDecreaseUs;
	public final long minDurationForQualityIncreaseUs;
	public final long minDurationToRetainAfterDiscardUs;
    /**
     * Video size limits used only by evaluateQueueSize; chunks larger in either dimension are
     * never discarded.
     */
    public final int maxWidthForVideo;
    public final int maxHeightForVideo;
	/**
	 * Share of the measured bandwidth treated as usable, so 0.7 means 70 percent.
	 */
	public final float bandwidthFraction;
    public final float maxBufferFraction;
    /**
     * Samples used by selectIndex as a piecewise-linear mapping table; an empty list disables the
     * mapping.
     */
    public final ImmutableList bitrateEstimates;
    public final Clock clock;
	public float playbackSpeed;
    /**
     * Starts at 0, which makes the first updateSelectedTrack call take the initial-selection path.
     */
    public int reason;
	/**
	 * Holds the unset-time sentinel until evaluateQueueSize first runs, and again after enable.
	 */
	public long lastUpdateTimeMs;

	public AdaptiveTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter, ImmutableList bitrateEstimates) {
		super(group, tracks);
		this.bandwidthMeter = bandwidthMeter;
		this.maxDurationForQualityDecreaseUs = 10_000_000L;
		this.minDurationForQualityIncreaseUs = 25_000_000L;
		this.minDurationToRetainAfterDiscardUs = 25_000_000L;
        this.maxWidthForVideo = 1279;
        this.maxHeightForVideo = 719;
        this.bandwidthFraction = 0.7F;
        this.maxBufferFraction = 0.75F;
        this.bitrateEstimates = ImmutableList.copyOf(bitrateEstimates);
        this.clock = Clock.DEFAULT;
        this.playbackSpeed = 1.0F;
        this.reason = 0;
        this.lastUpdateTimeMs = -9223372036854775807L;
    }

    
	/**
	 * Sums all allocation bitrates, then gives each non-null builder at index i a sample of that
	 * total and allocation i; for {100, 300} the builders get (400, 100) and (400, 300).
	 * allocationsBitrate needs at least as many entries as bitrateEstimates.
	 */
	public static void setSegmentBitrates(ArrayList bitrateEstimates, long[] allocationsBitrate) {
		long totalBitrate = 0L;

		for (int index = 0; index < allocationsBitrate.length; ++index) {
			totalBitrate += allocationsBitrate[index];
		}

		for (int i = 0; i < bitrateEstimates.size(); ++i) {
			ImmutableList.Builder estimator = (ImmutableList.Builder) bitrateEstimates.get(i);
			if (estimator != null) {
				estimator.add(new BitrateSample(totalBitrate, allocationsBitrate[i]));
			}
		}
	}


	/**
	 * Length of the last queued chunk, or the unset sentinel when the queue is empty or either
	 * bound is unset; start 2_000_000 and end 6_000_000 give 4_000_000.
	 */
	public static long computeDurationUs(List queue) {
		if (!queue.isEmpty()) {
			MediaChunk lastChunk = (MediaChunk) ListUtil.last(queue);
			long startTimeUs = lastChunk.startTimeUs;
			if (startTimeUs != -9223372036854775807L) {
				long endTimeUs = lastChunk.endTimeUs;
				if (endTimeUs != -9223372036854775807L) {
					return endTimeUs - startTimeUs;
				}
			}
		}

		return -9223372036854775807L;
	}

	@Override
	public final void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunkIterator[] mediaChunkIterators) {
		long elapsedRealtimeMs = SystemClock.elapsedRealtime();
		int currentIndex = this.currentIndex;
		long chunkDurationUs;
		// Chunk duration comes from the iterator of the current track, else from the first
		// iterator that has a chunk, else from the last queued chunk.
		if (currentIndex >= mediaChunkIterators.length || !mediaChunkIterators[currentIndex].next()) {
			// Use the first iterator that has a chunk, else fall back to the queue.
			int i = 0;
			while (true) {
				if (i >= mediaChunkIterators.length) {
					chunkDurationUs = computeDurationUs(queue);
					break;
				}
				MediaChunkIterator mediaChunkIterator = mediaChunkIterators[i];
				if (mediaChunkIterator.next()) {
					chunkDurationUs = mediaChunkIterator.getChunkEndTimeUs() - mediaChunkIterator.getChunkStartTimeUs();
					break;
				}
				i++;
			}
		} else {
			MediaChunkIterator mediaChunkIterator = mediaChunkIterators[this.currentIndex];
			chunkDurationUs = mediaChunkIterator.getChunkEndTimeUs() - mediaChunkIterator.getChunkStartTimeUs();
		}

		int reason = this.reason;
		// The first call picks a track from bandwidth alone, with no hysteresis, and moves reason
		// to 1.
		if (reason == 0) {
			this.reason = 1;
			this.currentIndex = this.selectIndex(elapsedRealtimeMs);
			return;
		}

		int prevIndex = this.currentIndex;
		int queueFormatIndex;
		// When the last queued chunk's format belongs to this group, that format is treated as the
		// previous selection, and its selection reason is carried forward.
		if (queue.isEmpty()) {
			queueFormatIndex = -1;
		} else {
			queueFormatIndex = this.indexOf(((MediaChunk) ListUtil.last(queue)).format);
		}

		if (queueFormatIndex != -1) {
			reason = ((MediaChunk) ListUtil.last(queue)).selectionReason;
			prevIndex = queueFormatIndex;
		}

		int nextIndex = this.selectIndex(elapsedRealtimeMs);
		// Hysteresis applies only to a real switch away from a track that is not blacklisted.
		if (nextIndex != prevIndex && !this.isBlacklisted(elapsedRealtimeMs, prevIndex)) {
			Format prevFormat = this.formats[prevIndex];
			Format nextFormat = this.formats[nextIndex];
			long maxDurationForQualityDecreaseUs = this.maxDurationForQualityDecreaseUs;
			// With known durations, the threshold is min((available - chunk) * 0.75, 10 s);
			// available 8 s and chunk 2 s give 4.5 s, while available 20 s and chunk 4 s give 12
			// s, capped to 10 s.
			long duration = availableDurationUs != -9223372036854775807L
					? Math.min((long) ((chunkDurationUs != -9223372036854775807L ? availableDurationUs - chunkDurationUs : availableDurationUs) * this.maxBufferFraction), maxDurationForQualityDecreaseUs)
					: maxDurationForQualityDecreaseUs;
			// Stays on the previous track when switching up with less buffered than the threshold,
			// or switching down with at least 25 s buffered; buffered 5 s against a 10 s threshold
			// blocks an upgrade.
			if (nextFormat.bitrate > prevFormat.bitrate && bufferedDurationUs < duration || nextFormat.bitrate < prevFormat.bitrate && bufferedDurationUs >= this.minDurationForQualityIncreaseUs) {
				nextIndex = prevIndex;
			}
		}

		// A changed selection records reason 3; otherwise the carried reason is kept.
		this.reason = nextIndex != prevIndex ? 3 : reason;
		this.currentIndex = nextIndex;
	}

	@Override
	public final int getSelectedIndex() {
		return this.currentIndex;
	}

	@Override
	public final void disable() {
		this.lastChunk = null;
	}

	@Override
	public final void enable() {
		this.lastUpdateTimeMs = -9223372036854775807L;
		this.lastChunk = null;
	}

	@Override
	public final int evaluateQueueSize(long playbackPositionUs, List queue) {
		long elapsedRealtimeMs = SystemClock.elapsedRealtime();
		long lastUpdateTimeMs = this.lastUpdateTimeMs;
		// Within 1000 ms of the last evaluation, and with the last chunk unchanged or the queue
		// empty, the whole queue is kept without recomputing.
		if (lastUpdateTimeMs != -9223372036854775807L && elapsedRealtimeMs - lastUpdateTimeMs < 1000L && (queue.isEmpty() || ((MediaChunk) ListUtil.last(queue)).equals(this.lastChunk))) {
			return queue.size();
		}

		this.lastUpdateTimeMs = elapsedRealtimeMs;
		this.lastChunk = queue.isEmpty() ? null : (MediaChunk) ListUtil.last(queue);
		if (queue.isEmpty()) {
			return 0;
		}

		int queueSize = queue.size();
		// Playback-time distance to the last chunk's start, scaled by speed; discarding is
		// considered only when it reaches 25 s.
		long scaledDurationBeforeLastChunk = Defaults.scaleDuration(((MediaChunk) queue.get(queueSize - 1)).startTimeUs - playbackPositionUs, this.playbackSpeed);
		long minDurationToRetainAfterDiscardUs = this.minDurationToRetainAfterDiscardUs;
		if (scaledDurationBeforeLastChunk >= minDurationToRetainAfterDiscardUs) {
			computeDurationUs(queue);
			int idealSelectedIndex = this.selectIndex(elapsedRealtimeMs);
			Format idealFormat = this.formats[idealSelectedIndex];

			// Returns the index of the first chunk that starts at least 25 s ahead, has a lower
			// bitrate than the ideal track, has known width and height within the limits, and is
			// shorter than the ideal format; the returned count keeps only the chunks before it.
			for (int i = 0; i < queueSize; ++i) {
				MediaChunk chunk = (MediaChunk) queue.get(i);
				Format thisFormat = chunk.format;
				if (Defaults.scaleDuration(chunk.startTimeUs - playbackPositionUs, this.playbackSpeed) >= minDurationToRetainAfterDiscardUs && thisFormat.bitrate < idealFormat.bitrate) {
					int height = thisFormat.height;
					if (height != -1 && height <= this.maxHeightForVideo) {
						int width = thisFormat.width;
						if (width != -1 && width <= this.maxWidthForVideo && height < idealFormat.height) {
							return i;
						}
					}
				}
			}
		}

		return queueSize;
	}

	@Override
	public final int getSelectionReason() {
		return this.reason;
	}

	@Override
	public final void setPlaybackSpeed(float playbackSpeed) {
		this.playbackSpeed = playbackSpeed;
	}

	@Override
	public final Object getSelectionData() {
		return null;
	}

	/**
	 * The argument is the current time used for blacklist checks; Long.MIN_VALUE makes every track
	 * eligible.
	 */
	public final int selectIndex(long blacklistUntilTimestampMs) {
		BandwidthMeter bandwidthMeter = this.bandwidthMeter;
		long bitrateEstimate;
		synchronized (bandwidthMeter) {
			// The estimate is read under the meter's own lock.
			bitrateEstimate = bandwidthMeter.bitrateEstimate;
		}
		// An estimate of 2_000_000 becomes 1_400_000 after the 0.7 fraction, and 700_000 at speed
		// 2.
		long fractionalBitrate = (long) (bitrateEstimate * this.bandwidthFraction);
		long effectiveBitrate = (long) (fractionalBitrate / this.playbackSpeed);
		if (!this.bitrateEstimates.isEmpty()) {
			// Interpolate between the two samples around the estimate.
			int index;
			// Finds the first sample from index 1 whose first value reaches the effective bitrate,
			// stopping at the last sample, then interpolates linearly between it and the sample
			// before; with samples (0, 0) and (1000, 800), an input of 500 yields 400.
			for (index = 1; index < this.bitrateEstimates.size() - 1 && ((BitrateSample) this.bitrateEstimates.get(index)).timeUs < effectiveBitrate; index++) {
			}

			BitrateSample bitrateSample = (BitrateSample) this.bitrateEstimates.get(index - 1);
			BitrateSample nextBitrateSample = (BitrateSample) this.bitrateEstimates.get(index);
			long sampleTimeUs = bitrateSample.timeUs;
			float bitrateEstimateFraction = (float) (effectiveBitrate - sampleTimeUs) / (nextBitrateSample.timeUs - sampleTimeUs);
			long sampleBitrate = bitrateSample.bitrate;
			effectiveBitrate = sampleBitrate + (long) (bitrateEstimateFraction * (nextBitrateSample.bitrate - sampleBitrate));
		}

		// If no eligible track fits, the last eligible track examined is returned, or 0 when every
		// track is blacklisted.
		int lowestBitrateNonBlacklistedIndex = 0;
		for (int i = 0; i < this.length; ++i) {
			if (blacklistUntilTimestampMs == Long.MIN_VALUE || !this.isBlacklisted(blacklistUntilTimestampMs, i)) {
				if (this.formats[i].bitrate <= effectiveBitrate) {
					return i;
				}

				lowestBitrateNonBlacklistedIndex = i;
			}
		}

		return lowestBitrateNonBlacklistedIndex;
	}
}
