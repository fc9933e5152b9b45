/*
 * Single-method factory that turns a uri into a DataFetcher for its data.
 */
package unnamed;

import android.net.Uri;

/** Opens a fetcher for the data behind a uri. */
public interface ValueProvider {
    DataFetcher openFetcher(Uri uri);
}
