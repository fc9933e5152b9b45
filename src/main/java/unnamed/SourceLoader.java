package unnamed;

/**
 * Loader with start, progress polling, decoder names and release.
 */
public interface SourceLoader {
    DecoderNameMap getDecoderNames();

    int getProgress(ProgressHolder progressHolder);

    void release();

    void start();
}
