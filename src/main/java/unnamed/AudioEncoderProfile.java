/*
 * Holds the audio encoder settings of one recording profile as plain final fields: codec, media
 * type, bitrate, sample rate, channel count and codec profile.
 */
package unnamed;

/** The audio encoder settings of one recording profile (CameraX's AudioProfileProxy role). */
public final class AudioEncoderProfile {
    public final int codec;
    public final String mediaType;
    public final int bitrate;
    public final int sampleRate;
    public final int channels;
    public final int profile;

    public AudioEncoderProfile(int codec, String mediaType, int bitrate, int sampleRate, int channels, int profile) {
        this.codec = codec;
        this.mediaType = mediaType;
        this.bitrate = bitrate;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.profile = profile;
    }
}
