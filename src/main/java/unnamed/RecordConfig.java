/*
 * Plain settings for one recording. Only path, codec and device are final.
 */
package unnamed;

import android.media.AudioDeviceInfo;

/** What a recording asks for: output path, codec, rates, channel count and input device. */
public final class RecordConfig {
    /** The codecs a recording can use, in the order the format choice keys on. */
    public enum Codec { AAC_LC, AAC_ELD, AAC_HE, AMR_NB, AMR_WB, FLAC, PCM16, OPUS, WAV }

    public final String path;
    public final Codec encoder;
    /**
     * Not final, so the rate and channel fields can be changed after construction, for example to
     * values a device supports before encoding starts.
     */
    public int bitRate;
    public int sampleRate;
    public int numChannels;
    /** The input device, or null for the one the system routes to. */
    public final AudioDeviceInfo device;

    public RecordConfig(String path, Codec encoder, int bitRate, int sampleRate, int numChannels, AudioDeviceInfo device) {
        this.path = path;
        this.encoder = encoder;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.numChannels = numChannels;
        this.device = device;
    }
}
