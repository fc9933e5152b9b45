/*
 * Lets each output codec name its mime type and build its MediaFormat from a RecordConfig.
 */
package unnamed;

import android.media.MediaFormat;

/** Builds the MediaFormat of one output codec from a recording's config. */
public abstract class FormatProvider {
    public abstract String mimeType();

    public abstract MediaFormat createFormat(RecordConfig config);

    /** A basic audio format of this mime type at the config's rate, channels and bit rate. */
    protected final MediaFormat baseFormat(RecordConfig config, int sampleRate, int channels) {
        // The mime type comes from the subclass's mimeType() and the bit rate from config.bitRate,
        // while the caller passes the sample rate and channel count directly.
        MediaFormat format = MediaFormat.createAudioFormat(mimeType(), sampleRate, channels);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
        return format;
    }
}
