/*
 * Stand-in for androidx.media3.transformer.DefaultEncoderFactory (media3-transformer is not
 * served): holds the encoder settings for the stand-in Transformer, which encodes nothing, and
 * the fallback costs by which the real factory ranks the device's encoders (0 is a full fit).
 */
package androidx.media3.transformer;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.util.Range;

public final class DefaultEncoderFactory {
    public final VideoEncoderSettings requestedVideoEncoderSettings;
    public final boolean enableFallback;

    public static final class Builder {
        private VideoEncoderSettings requestedVideoEncoderSettings = VideoEncoderSettings.DEFAULT;
        private boolean enableFallback = true;

        /**
         * The context is ignored, while the real builder keeps it to query the device's encoders.
         */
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

    /** How far the encoder's bitrate range is from the requested bitrate. */
    public static int bitrateGap(String mimeType, int requestedBitrate, MediaCodecInfo encoderInfo) {
        MediaCodecInfo.CodecCapabilities caps = encoderInfo.getCapabilitiesForType(mimeType);
        Range<Integer> range = caps.getVideoCapabilities() != null
                ? caps.getVideoCapabilities().getBitrateRange() : caps.getAudioCapabilities().getBitrateRange();
        return Math.abs(range.clamp(requestedBitrate) - requestedBitrate);
    }

    /** 0 when the encoder supports the bitrate mode, else the largest cost. */
    public static int bitrateModeGap(String mimeType, int requestedBitrateMode, MediaCodecInfo encoderInfo) {
        MediaCodecInfo.EncoderCapabilities caps = encoderInfo.getCapabilitiesForType(mimeType).getEncoderCapabilities();
        return caps != null && caps.isBitrateModeSupported(requestedBitrateMode) ? 0 : Integer.MAX_VALUE;
    }

    /** How far the encoder's nearest supported sample rate is from the requested one. */
    public static int sampleRateGap(String mimeType, int requestedSampleRate, MediaCodecInfo encoderInfo) {
        MediaCodecInfo.AudioCapabilities caps = encoderInfo.getCapabilitiesForType(mimeType).getAudioCapabilities();
        if (caps == null) {
            return Integer.MAX_VALUE;
        }
        int best = Integer.MAX_VALUE;
        for (Range<Integer> range : caps.getSupportedSampleRateRanges()) {
            best = Math.min(best, Math.abs(range.clamp(requestedSampleRate) - requestedSampleRate));
        }
        return best;
    }
}
