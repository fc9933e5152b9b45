/*
 * Stand-in for androidx.media3.transformer.DefaultEncoderFactory (media3-transformer is not
 * served): holds the encoder settings for the stand-in Transformer, which encodes nothing.
 */
package androidx.media3.transformer;

import android.content.Context;

public final class DefaultEncoderFactory {
    public final VideoEncoderSettings requestedVideoEncoderSettings;
    public final boolean enableFallback;

    public static final class Builder {
        private VideoEncoderSettings requestedVideoEncoderSettings = VideoEncoderSettings.DEFAULT;
        private boolean enableFallback = true;

        public Builder(Context context) {
        }

        public Builder setRequestedVideoEncoderSettings(VideoEncoderSettings settings) {
            this.requestedVideoEncoderSettings = settings;
            return this;
        }

        public Builder setEnableFallback(boolean enableFallback) {
            this.enableFallback = enableFallback;
            return this;
        }

        public DefaultEncoderFactory build() {
            return new DefaultEncoderFactory(this);
        }
    }

    private DefaultEncoderFactory(Builder builder) {
        requestedVideoEncoderSettings = builder.requestedVideoEncoderSettings;
        enableFallback = builder.enableFallback;
    }
}
