/*
 * Contract for a media sample stream: readiness, error reporting, skipping data and reading into
 * buffers.
 */
package unnamed;

public interface SampleStream {
    void maybeThrowError();

    boolean isReady();

    int skipData(long j);

    int readData(androidx.media3.exoplayer.FormatHolder formatHolder, androidx.media3.decoder.DecoderInputBuffer decoderInputBuffer, int i);
}
