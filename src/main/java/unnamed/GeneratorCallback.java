/*
 * These are the two outcomes of a fetch, each told the fetcher and the int data source.
 * onFetchReady gets the loaded data with its source key, and onFetchFailed gets the exception.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Told how a LoadGenerator's fetch ended (Glide's FetcherReadyCallback role). dataSource is Glide's
 * DataSource in int form (ordinal + 1): 4 is the resource disk cache.
 */
public interface GeneratorCallback {
    void onFetchReady(Key sourceKey, Object data, DataFetcher fetcher, int dataSource, Key attemptedKey);

    void onFetchFailed(Key attemptedKey, Exception e, DataFetcher fetcher, int dataSource);
}
