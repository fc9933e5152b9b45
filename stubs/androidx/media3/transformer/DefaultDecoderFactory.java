/*
 * Stand-in for androidx.media3.transformer.DefaultDecoderFactory (media3-transformer is not
 * served): holds the decoder choices for the stand-in Transformer, which decodes nothing.
 */
package androidx.media3.transformer;

import android.content.Context;

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;

public final class DefaultDecoderFactory {
    public final boolean enableDecoderFallback;
    public final MediaCodecSelector mediaCodecSelector;

    public static final class Builder {
        private boolean enableDecoderFallback;
        private MediaCodecSelector mediaCodecSelector = MediaCodecSelector.DEFAULT;

        /**
         * The context is ignored, unlike the real builder, which keeps it for creating decoders.
         */
        public Builder(Context context) {
        }

        public Builder setEnableDecoderFallback(boolean enableDecoderFallback) {
            this.enableDecoderFallback = enableDecoderFallback;
            return this;
        }

        public Builder setMediaCodecSelector(MediaCodecSelector mediaCodecSelector) {
            this.mediaCodecSelector = mediaCodecSelector;
            return this;
        }

        public DefaultDecoderFactory build() {
            return new DefaultDecoderFactory(this);
        }
    }

    private DefaultDecoderFactory(Builder builder) {
        enableDecoderFallback = builder.enableDecoderFallback;
        mediaCodecSelector = builder.mediaCodecSelector;
    }
}
