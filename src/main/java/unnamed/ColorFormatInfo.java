/*
 * Extends the codec info base with the color format that goes with a given codec and format.
 */
package unnamed;

import android.media.MediaCodecInfo;

public final class ColorFormatInfo extends CodecInfoBase
{
    public final ColorFormat colorFormat;
    
    public ColorFormatInfo(final MediaCodecInfo mediaCodecInfo, final CodecFormat format, final ColorFormat colorFormat) {
        super(mediaCodecInfo, format);
        this.colorFormat = colorFormat;
    }
}
