/*
 * A writer interface that stores data in a file under the given cache options.
 */
package unnamed;

import java.io.File;

/** Writes data to a cache file; false when the write failed. */
public interface DataSource {
    boolean encode(Object data, File file, CacheOptions options);
}
