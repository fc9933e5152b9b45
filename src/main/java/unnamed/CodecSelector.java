package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Ranks a device encoder for a request: the cost of falling back to it, 0 for a full fit.
 */
public interface CodecSelector {
    int select(MediaCodecInfo encoderInfo);

    /** The video capabilities of the first device encoder of the media type, or null when none has them. */
    static EncoderCapabilities findEncoder(String mimeType) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    MediaCodecInfo.VideoCapabilities video = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (video != null) {
                        return new EncoderCapabilities(video);
                    }
                }
            }
        }
        return null;
    }
}
