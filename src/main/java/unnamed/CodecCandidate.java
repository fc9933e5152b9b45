package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * Holds a codec's info, a format and a hardware-only flag, all fixed at construction.
 */
public final class CodecCandidate {

    public final MediaCodecInfo codecInfo;
    public final MediaFormat format;
    public final boolean hardwareOnly;
    public CodecCandidate(MediaCodecInfo info, MediaFormat fmt, boolean hw) {
        codecInfo    = info;
        format       = fmt;
        hardwareOnly = hw;
    }
}
