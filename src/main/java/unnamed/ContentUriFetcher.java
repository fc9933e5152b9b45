/*
 * loadData opens the uri through the resolver and remembers the stream. cleanup closes that stream
 * and forgets it, and it does nothing when no stream is held.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Kind 1: streams a content uri through a ContentResolver. */
public final class ContentUriFetcher implements DataFetcher {
    public final ContentResolver resolver;
    public final Uri uri;
    public final int kind;
    private InputStream stream;

    public ContentUriFetcher(ContentResolver resolver, Uri uri, int kind) {
        this.resolver = resolver;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public InputStream loadData() throws IOException {
        InputStream opened = resolver.openInputStream(uri);
        // openInputStream can return null instead of throwing, so a null result is turned into a
        // FileNotFoundException that names the uri.
        if (opened == null) {
            throw new FileNotFoundException("InputStream is null for " + uri);
        }
        // The stream is only remembered once it is known to be non-null, so cleanup never sees a
        // null from a failed open.
        stream = opened;
        return opened;
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
                // closing a read stream
            }
            // The field is cleared after closing, so calling cleanup again does nothing.
            stream = null;
        }
    }
}
