/*
 * Composite Decoder: canDecode asks each inner loader in order, and decode collects a DataFetcher
 * from every loader that accepts the model, wrapping them in one fetcher that falls back from one
 * to the next on IOException. The fetcher remembers its position across calls, and cleanup reaches
 * all collected fetchers.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Several loaders for one model and data class as one: it handles a model any of them handles, and
 * its fetcher tries each handling loader's fetcher in turn until one opens its data.
 */
public final class MultiModelLoader implements Decoder {
    public final int kind;
    private final List<Decoder> loaders;
    public final TaggedHolder errorListPool;

    public MultiModelLoader(int kind, List loaders, TaggedHolder errorListPool) {
        this.kind = kind;
        this.loaders = loaders;
        this.errorListPool = errorListPool;
    }

    @Override
    public boolean canDecode(Object obj) {
        for (Decoder loader : loaders) {
            if (loader.canDecode(obj)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public DecodeResult decode(Object obj, int width, int height, CacheOptions options) {
        List<DataFetcher> fetchers = new ArrayList<>();
        for (Decoder loader : loaders) {
            if (loader.canDecode(obj)) {
                DecodeResult result = loader.decode(obj, width, height, options);
                // A loader that accepts but returns null is skipped.
                if (result != null) {
                    fetchers.add((DataFetcher) result.get());
                }
            }
        }
        if (fetchers.isEmpty()) {
            // Null when no loader produced a fetcher, just as a single loader that cannot handle
            // the model would give.
            return null;
        }
        DataFetcher fetcher = new DataFetcher() {
            // Index of the fetcher to try; kept across calls, so a later loadData resumes after
            // the ones that failed.
            private int current;

            @Override
            public InputStream loadData() throws IOException {
                IOException failure = null;
                for (; current < fetchers.size(); current++) {
                    try {
                        return fetchers.get(current).loadData();
                    } catch (IOException e) {
                        // Only the last IOException is kept and thrown; with fetcher A failing and
                        // B succeeding, B's stream is returned and current stays 1.
                        failure = e;
                    }
                }
                throw failure;
            }

            @Override
            public void cleanup() {
                for (DataFetcher each : fetchers) {
                    each.cleanup();
                }
            }
        };
        return () -> fetcher;
    }
}
