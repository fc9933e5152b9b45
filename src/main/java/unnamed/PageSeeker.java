package unnamed;

import androidx.media3.extractor.SeekMap;

import java.io.IOException;

/** Seeks in an Ogg stream by reading its pages (media3's OggSeeker role). */
public interface PageSeeker {

    /**
     * Reads toward the current goal. Returns a position to read from next, -1 when done, or
     * -(granule + 2) carrying the granule of the page before a seek target.
     */
    long read(StreamInput input) throws IOException;

    /** The seek map for the stream, or null when it cannot be seeked. */
    SeekMap getSeekMap();

    /** Starts a seek toward the given granule position. */
    void seek(long targetGranule);
}
