/*
 * The instance form checks one orientation exactly and exposes the bitrate range of the wrapped
 * capabilities. The static form looks up the encoder's H.264 capabilities itself and accepts
 * either orientation.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.util.Range;

/**
 * Size checks against an encoder's H.264 capabilities: statically for any encoder, or as an
 * instance for one encoder's video capabilities of a media type.
 */
public final class EncoderCapabilities {
    private final MediaCodecInfo.VideoCapabilities video;

    public EncoderCapabilities(MediaCodecInfo.VideoCapabilities video) {
        this.video = video;
    }

    /** True when this encoder takes width x height. */
    public boolean supportsSize(int width, int height) {
        return video.isSizeSupported(width, height);
    }

    public Range<Integer> getBitrateRange() {
        return video.getBitrateRange();
    }

    /** True when the encoder takes width x height, in either orientation. */
    public static boolean supportsSize(MediaCodecInfo info, int width, int height) {
        try {
            MediaCodecInfo.VideoCapabilities video = info.getCapabilitiesForType("video/avc").getVideoCapabilities();
            // Trying both orientations means 1080 x 1920 passes on an encoder that only lists 1920
            // x 1080; null video capabilities give false.
            return video != null && (video.isSizeSupported(width, height) || video.isSizeSupported(height, width));
        } catch (RuntimeException e) {
            return false;
        }
    }
}
