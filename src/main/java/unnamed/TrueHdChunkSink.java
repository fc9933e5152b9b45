/*
 * The sink side of a track extractor. It receives format changes, raw sample bytes pulled from a
 * DecoderInput, and per-sample time, flags, size and offset with media3 crypto data.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.extractor.TrackOutput;

/**
 * One track's output (media3's TrackOutput role): it is told the track's format, then each sample's
 * bytes and, after them, that sample's time, flags, size and offset.
 */
public interface TrueHdChunkSink {
    void format(Format format);

    /** Takes the next length bytes of data as sample bytes. */
    void sampleData(int length, DecoderInput data);

    void sampleMetadata(long timeUs, int flags, int size, int offset, TrackOutput.CryptoData cryptoData);
}
