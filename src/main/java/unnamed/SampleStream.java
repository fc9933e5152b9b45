package unnamed;

/**
 * Sample source a consumer pulls from via readData and skipData.
 */
public interface SampleStream {
    void maybeThrowError();

    boolean isReady();

    int skipData(long j);

    int readData(FormatHolder formatHolder, DecoderInputBuffer decoderInputBuffer, int i);
}
