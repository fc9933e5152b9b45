package unnamed;

import android.content.Context;

import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;

import java.io.IOException;

/** Creates codec adapters; mode 1 forces asynchronous buffer queueing, 2 forces synchronous. */
public final class CodecAdapterFactory implements MediaCodecAdapter.Factory {
    private final DefaultMediaCodecAdapterFactory factory;

    public CodecAdapterFactory(Context context, int mode) {
        factory = new DefaultMediaCodecAdapterFactory(context);
        if (mode == 1) {
            factory.forceEnableAsynchronous();
        } else if (mode == 2) {
            factory.forceDisableAsynchronous();
        }
    }

    @Override
    public MediaCodecAdapter createAdapter(MediaCodecAdapter.Configuration configuration) throws IOException {
        return factory.createAdapter(configuration);
    }
}
