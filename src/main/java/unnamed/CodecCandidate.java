package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * Holds a codec's info, a format and a hardware-only flag, all fixed at construction. A conversion
 * attempt is one too: its label, whether it decodes in software only, and its HDR mode.
 */
public final class CodecCandidate {

    public final MediaCodecInfo codecInfo;
    public final MediaFormat format;
    public final boolean hardwareOnly;
    public final String label;
    public final boolean softwareOnly;
    public final int colorMode;
    public CodecCandidate(MediaCodecInfo info, MediaFormat fmt, boolean hw) {
        codecInfo    = info;
        format       = fmt;
        hardwareOnly = hw;
        label = null;
        softwareOnly = false;
        colorMode = 0;
    }

    public CodecCandidate(String label, boolean softwareOnly, int colorMode) {
        codecInfo = null;
        format = null;
        hardwareOnly = false;
        this.label = label;
        this.softwareOnly = softwareOnly;
        this.colorMode = colorMode;
    }
}
