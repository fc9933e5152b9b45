/*
 * Scans the device's regular codec list for an AVC encoder that matches the hardware or software
 * choice and can encode the given size.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/** Finds an H.264 encoder of this device that takes a frame size. */
public final class ViewportFit {
    private ViewportFit() {
    }

    /**
     * The name of the first H.264 encoder, hardware ones when software is false and software-only
     * ones when it is true, that takes width x height in either orientation; null when none does.
     */
    public static String fit(int width, boolean software, int height) {
        // Non-positive sizes return null before the codec list is queried.
        if (width <= 0 || height <= 0) return null;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder() || info.isSoftwareOnly() != software) continue;
            boolean avc = false;
            // The video/avc type is matched regardless of case. When several encoders match, the
            // first in list order wins.
            for (String type : info.getSupportedTypes()) avc |= type.equalsIgnoreCase("video/avc");
            if (avc && EncoderCapabilities.supportsSize(info, width, height)) return info.getName();
        }
        return null;
    }
}
