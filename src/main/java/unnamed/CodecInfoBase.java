package unnamed;

import android.media.MediaCodecInfo;

/**
 * A device codec and the format it was picked for.
 */
public abstract class CodecInfoBase {
    public final MediaCodecInfo codecInfo;
    public final CodecFormat format;

    public CodecInfoBase(MediaCodecInfo codecInfo, CodecFormat format) {
        this.codecInfo = codecInfo;
        this.format = format;
    }
}
