package unnamed;

import android.media.MediaCodecInfo;

/** Size checks against an encoder's H.264 capabilities. */
public final class EncoderCapabilities {
    private EncoderCapabilities() {
    }

    /** True when the encoder takes width x height, in either orientation. */
    public static boolean supportsSize(MediaCodecInfo info, int width, int height) {
        try {
            MediaCodecInfo.VideoCapabilities video = info.getCapabilitiesForType("video/avc").getVideoCapabilities();
            return video != null && (video.isSizeSupported(width, height) || video.isSizeSupported(height, width));
        } catch (RuntimeException e) {
            return false;
        }
    }
}
