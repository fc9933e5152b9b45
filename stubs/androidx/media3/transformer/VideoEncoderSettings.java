/*
 * Stand-in for androidx.media3.transformer.VideoEncoderSettings (media3-transformer is not served):
 * the requested bitrate and bitrate mode (-1 for "not set").
 */
package androidx.media3.transformer;

public final class VideoEncoderSettings {
    public static final VideoEncoderSettings DEFAULT = new Builder().build();

    public final int bitrate;
    public final int bitrateMode;

    /**
     * Unlike media3's builder, this one has no profile, level or I-frame interval setters.
     */
    public static final class Builder {
        private int bitrate = -1;
        private int bitrateMode = 1; // MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setBitrateMode(int bitrateMode) {
            this.bitrateMode = bitrateMode;
            return this;
        }

        public VideoEncoderSettings build() {
            return new VideoEncoderSettings(bitrate, bitrateMode);
        }
    }

    private VideoEncoderSettings(int bitrate, int bitrateMode) {
        this.bitrate = bitrate;
        this.bitrateMode = bitrateMode;
    }
}
