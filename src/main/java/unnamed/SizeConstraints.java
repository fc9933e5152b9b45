/*
 * Finds the first encoder with H.264 video capabilities once, at construction, then answers size
 * and rate questions from it.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * The default H.264 encoder's limits. The reference check asks the encoder whether it takes the
 * size and rate; the estimate check only tests the size against its ranges and block alignment.
 */
public final class SizeConstraints {
    public final boolean estimate;
    public final int blockSize;
    public final MediaCodecInfo.VideoCapabilities capabilities;

    public SizeConstraints(boolean estimate) {
        this.estimate = estimate;
        MediaCodecInfo.VideoCapabilities found = null;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            // Decoders are skipped. Codecs are tried in list order, and the first H.264 encoder
            // wins.
            if (!info.isEncoder()) continue;
            try {
                found = info.getCapabilitiesForType("video/avc").getVideoCapabilities();
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (found != null) break;
        }
        this.capabilities = found;
        // With no encoder the block size is 16; otherwise it is the larger of the two alignments,
        // so 2 and 16 give 16.
        this.blockSize = found != null ? Math.max(found.getWidthAlignment(), found.getHeightAlignment()) : 16;
    }

    public final boolean isValid(int width, int height, double fps) {
        if (width <= 0 || height <= 0) return false;
        // Without an encoder to ask, sizes up to 1920x1080 at 60 fps are taken.
        if (capabilities == null) {
            return Math.max(width, height) <= 1920 && Math.min(width, height) <= 1080 && fps <= 60.0d;
        }
        if (estimate) {
            // The estimate ignores frame rate and size-dependent limits. With a block of 16, a
            // height of 1080 is rejected because 1080 % 16 = 8.
            return width % blockSize == 0 && height % blockSize == 0
                    && capabilities.getSupportedWidths().contains(width)
                    && capabilities.getSupportedHeights().contains(height);
        }
        // Asks the encoder about this exact pair of size and rate.
        return capabilities.areSizeAndRateSupported(width, height, fps);
    }
}
