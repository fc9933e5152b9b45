/*
 * Builds the MediaFormat for an audio recording from a RecordConfig, with kind choosing between
 * AAC and raw PCM; kinds 1 and 2 get the same format here. createFormat starts from baseFormat
 * with the config's sample rate and channel count, then adds either the AAC profile or the PCM
 * encoding.
 */
package unnamed;

import android.media.MediaFormat;

/** Formats by kind: 0 AAC (profile from the config's codec), 1 raw PCM, 2 WAV (raw PCM plus header). */
public final class StandardFormat extends FormatProvider {
    public final int kind;

    public StandardFormat(int kind) {
        this.kind = kind;
    }

    @Override
    public String mimeType() {
        // Any kind other than 0, kind 2 included, reports the raw audio type.
        return kind == 0 ? MediaFormat.MIMETYPE_AUDIO_AAC : MediaFormat.MIMETYPE_AUDIO_RAW;
    }

    @Override
    public MediaFormat createFormat(RecordConfig config) {
        MediaFormat format = baseFormat(config, config.sampleRate, config.numChannels);
        if (kind == 0) {
            // MediaCodecInfo.CodecProfileLevel: AACObjectLC 2, AACObjectELD 39, AACObjectHE 5.
            int profile = config.encoder == RecordConfig.Codec.AAC_ELD ? 39
                    : config.encoder == RecordConfig.Codec.AAC_HE ? 5 : 2;
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);
        } else {
            // AudioFormat.ENCODING_PCM_16BIT.
            format.setInteger(MediaFormat.KEY_PCM_ENCODING, 2);
        }
        return format;
    }
}
