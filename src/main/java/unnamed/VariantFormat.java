/*
 * FormatProvider whose mime type and MediaFormat depend on a fixed kind. Any kind other than 0, 1
 * or 2 is treated as Opus.
 */
package unnamed;

import android.media.MediaFormat;

/** Formats by kind: 0 AMR-NB (8 kHz mono), 1 AMR-WB (16 kHz mono), 2 FLAC, 3 Opus (48 kHz). */
public final class VariantFormat extends FormatProvider {
    public final int kind;

    public VariantFormat(int kind) {
        this.kind = kind;
    }

    @Override
    public String mimeType() {
        switch (kind) {
            case 0:
                return MediaFormat.MIMETYPE_AUDIO_AMR_NB;
            case 1:
                return MediaFormat.MIMETYPE_AUDIO_AMR_WB;
            case 2:
                return MediaFormat.MIMETYPE_AUDIO_FLAC;
            default:
                return MediaFormat.MIMETYPE_AUDIO_OPUS;
        }
    }

    @Override
    public MediaFormat createFormat(RecordConfig config) {
        switch (kind) {
            case 0:
                // The cap is written back into config before baseFormat reads it, so a request of
                // 32000 becomes 12200. Sample rate and channels are forced to 8000 and 1.
                config.bitRate = Math.min(config.bitRate, 12200);
                return baseFormat(config, 8000, 1);
            case 1:
                config.bitRate = Math.min(config.bitRate, 23850);
                return baseFormat(config, 16000, 1);
            case 2: {
                // FLAC keeps the config's own sample rate and channel count and asks for
                // compression level 8.
                MediaFormat format = baseFormat(config, config.sampleRate, config.numChannels);
                format.setInteger(MediaFormat.KEY_FLAC_COMPRESSION_LEVEL, 8);
                return format;
            }
            default:
                // Opus forces 48000 Hz but keeps the configured channel count and bit rate.
                return baseFormat(config, 48000, config.numChannels);
        }
    }
}
