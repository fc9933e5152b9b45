/*
 * Accepts Uris whose scheme is file, content or android.resource; decode opens a fetcher from the
 * factory and wraps it in a DecodeResult.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/** Loads file, content and resource uris through the given fetcher factory. */
public final class DecoderImpl implements Decoder {
    private static final List<String> SCHEMES = Arrays.asList("file", "content", "android.resource");
    public final ValueProvider factory;

    public DecoderImpl(ValueProvider factory) {
        this.factory = factory;
    }

    @Override
    public boolean canDecode(Object obj) {
        // Objects that are not Uris, and Uris with a null or other scheme, are rejected, because
        // List.contains accepts null.
        return obj instanceof Uri && SCHEMES.contains(((Uri) obj).getScheme());
    }

    @Override
    public DecodeResult decode(Object obj, int width, int height, CacheOptions options) {
        // The fetcher is opened as soon as decode is called, not when the result is read.
        DataFetcher fetcher = factory.openFetcher((Uri) obj);
        return () -> fetcher;
    }
}
