/*
 * Times are in microseconds, after media3's Us naming; endTimeUs minus startTimeUs gives the
 * chunk's length, such as 2000000 for a two-second chunk.
 */
package unnamed;

import androidx.media3.common.Format;

/**
 * A loaded piece of media: its time span, its format and why that format was chosen.
 */
public class MediaChunk {
    public final Format format;
    public final int selectionReason;
    public final long startTimeUs;
    public final long endTimeUs;

    public MediaChunk(Format format, int selectionReason, long startTimeUs, long endTimeUs) {
        this.format = format;
        this.selectionReason = selectionReason;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }
}
