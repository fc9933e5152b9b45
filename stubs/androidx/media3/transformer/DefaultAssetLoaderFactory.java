/*
 * Stand-in for androidx.media3.transformer.DefaultAssetLoaderFactory (media3-transformer is not
 * served): holds what the stand-in Transformer would read its inputs with; it reads none.
 */
package androidx.media3.transformer;

import android.content.Context;

import androidx.media3.common.util.BitmapLoader;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.source.MediaSource;

public final class DefaultAssetLoaderFactory {
    public final DefaultDecoderFactory decoderFactory;
    public final Clock clock;
    public final MediaSource.Factory mediaSourceFactory;
    public final BitmapLoader bitmapLoader;

    /**
     * The context is ignored here, while the real factory uses it to build its asset loaders.
     */
    public DefaultAssetLoaderFactory(Context context, DefaultDecoderFactory decoderFactory, Clock clock,
            MediaSource.Factory mediaSourceFactory, BitmapLoader bitmapLoader) {
        this.decoderFactory = decoderFactory;
        this.clock = clock;
        this.mediaSourceFactory = mediaSourceFactory;
        this.bitmapLoader = bitmapLoader;
    }
}
