/*
 * Builds a selection from a track group and some track indices. The constructor looks up each
 * index's format in the group and sorts the formats by bitrate, highest first. It then maps every
 * sorted format back to its index in the group, so tracks[i] and formats[i] always describe the
 * same track. excludeUntilTimes holds one exclusion deadline per position in that order, all 0 at
 * first, and isBlacklisted reads it. Subclasses supply the adaptive choice through the abstract
 * methods, and indexOf turns a format back into a position.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator;

import java.util.Arrays;
import java.util.List;

/**
 * A choice among some tracks of a group: formats holds their formats by decreasing bitrate, and
 * tracks their indices in the group in the same order. A track can be excluded for a while.
 */
public abstract class BaseTrackSelection {
    public final TrackGroup group;
    public final int length;
    public final int[] tracks;
    public final Format[] formats;
    public final long[] excludeUntilTimes;

    public BaseTrackSelection(TrackGroup group, int[] tracks) {
        this.group = group;
        this.length = tracks.length;
        Format[] sorted = new Format[this.length];
        for (int i = 0; i < this.length; i++) {
            sorted[i] = group.getFormat(tracks[i]);
        }
        // b minus a puts the higher bitrate first: bitrates 800, 2000, 400 come out as 2000, 800,
        // 400.
        Arrays.sort(sorted, (a, b) -> b.bitrate - a.bitrate);
        this.formats = sorted;
        this.tracks = new int[this.length];
        for (int i = 0; i < this.length; i++) {
            // Each sorted format is mapped back to the group's own index for it, so the order of
            // the tracks argument is not kept.
            this.tracks[i] = group.indexOf(sorted[i]);
        }
        this.excludeUntilTimes = new long[this.length];
    }

    /** The position of format in formats, or -1. */
    public final int indexOf(Format format) {
        for (int i = 0; i < this.length; i++) {
            // Compares by identity, so an equal copy of a format taken from the group is not
            // found.
            if (this.formats[i] == format) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the track at index is still excluded at nowMs. */
    public final boolean isBlacklisted(long nowMs, int index) {
        // A deadline of 0, the initial value, excludes nothing at any non-negative nowMs; a track
        // is excluded only while its deadline lies strictly after nowMs.
        return this.excludeUntilTimes[index] > nowMs;
    }

    public abstract void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunkIterator[] mediaChunkIterators);

    public abstract int getSelectedIndex();

    public abstract void enable();

    public abstract void disable();

    public abstract int evaluateQueueSize(long playbackPositionUs, List queue);

    public abstract int getSelectionReason();

    public abstract void setPlaybackSpeed(float playbackSpeed);

    public abstract Object getSelectionData();
}
