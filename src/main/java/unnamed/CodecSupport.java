/*
 * Checks one encoder against an audio recording's settings: the sample rate and channel count come
 * from the media format, and the bit rate comes from the record config. All three must fit the
 * encoder's audio capabilities.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/** Whether an encoder's capabilities take a recording's rate, channels and bit rate. */
public final class CodecSupport {
    private CodecSupport() {
    }

    public static boolean supports(MediaCodecInfo.CodecCapabilities capabilities, RecordConfig config, MediaFormat format) {
        MediaCodecInfo.AudioCapabilities audio = capabilities.getAudioCapabilities();
        // Capabilities with no audio part never match, so such a codec is rejected before any key
        // is read.
        if (audio == null) {
            return false;
        }
        int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // The channel count only has to be at most the encoder's maximum. For example, a mono
        // format passes any encoder whose maximum is 1 or more.
        return audio.isSampleRateSupported(rate) && channels <= audio.getMaxInputChannelCount()
                && audio.getBitrateRange().contains(config.bitRate);
    }
}
