/*
 * Scores a MediaCodecInfo for a fixed MIME type and target bitrate by delegating to one of three
 * DefaultEncoderFactory helpers, chosen by the mode given at construction.
 */
package unnamed;

import android.media.MediaCodecInfo;

import androidx.media3.transformer.DefaultEncoderFactory;

public final class EncoderFactoryAdapter implements CodecSelector {
    public final int mode;
    public final String mimeType;
    public final int bitrate;

    public EncoderFactoryAdapter(String str, int i, int i2) {
        this.mode = i2;
        this.mimeType = str;
        this.bitrate = i;
    }

    @Override
    public final int select(MediaCodecInfo mediaCodecInfo) {
        // Mode 0 uses bitrateGap and mode 1 uses bitrateModeGap; any other value uses
        // sampleRateGap, which receives the same bitrate field.
        switch (this.mode) {
            case 0:
                return DefaultEncoderFactory.bitrateGap(this.mimeType, this.bitrate, mediaCodecInfo);
            case 1:
                return DefaultEncoderFactory.bitrateModeGap(this.mimeType, this.bitrate, mediaCodecInfo);
            default:
                return DefaultEncoderFactory.sampleRateGap(this.mimeType, this.bitrate, mediaCodecInfo);
        }
    }
}
