/*
 * A two-step contract: loadData opens a stream, and cleanup releases it afterwards.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** Fetches the data of one source as a stream; cleanup closes what it opened. */
public interface DataFetcher {
    InputStream loadData() throws IOException;

    void cleanup();
}
