package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;

/** Creates configured decoders, and maps Dolby Vision streams to their base codec. */
public final class CodecFactory {
    private CodecFactory() {
    }

    /**
     * A configured (not started) decoder for the format, rendering to surface or, when it is
     * null, to buffers. A Dolby Vision stream without a decoder falls back to its base codec.
     */
    public static MediaCodec createCodec(MediaFormat format, Surface surface) throws IOException {
        String mime = format.getString(MediaFormat.KEY_MIME);
        String name = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findDecoderForFormat(format);
        MediaFormat used = format;
        if (name == null) {
            String base = mimeTypeOf(format);
            if (base != null) {
                used = retypedFormat(format, base);
                mime = base;
            }
        }
        MediaCodec codec = name != null ? MediaCodec.createByCodecName(name) : MediaCodec.createDecoderByType(mime);
        try {
            codec.configure(used, surface, null, 0);
        } catch (RuntimeException e) {
            codec.release();
            throw e;
        }
        return codec;
    }

    /** The base MIME type of a Dolby Vision track (AVC for the dvav profiles, else HEVC), or null. */
    public static String mimeTypeOf(MediaFormat format) {
        if (!"video/dolby-vision".equals(format.getString(MediaFormat.KEY_MIME))) {
            return null;
        }
        int profile = format.containsKey(MediaFormat.KEY_PROFILE) ? format.getInteger(MediaFormat.KEY_PROFILE) : -1;
        // DolbyVisionProfileDvavPer (1), DvavPen (2) and DvavSe (0x200) carry AVC.
        return profile == 1 || profile == 2 || profile == 0x200 ? "video/avc" : "video/hevc";
    }

    /** A copy of format under another MIME type, without the profile and level of the old one. */
    public static MediaFormat retypedFormat(MediaFormat format, String mime) {
        MediaFormat copy = new MediaFormat(format);
        copy.setString(MediaFormat.KEY_MIME, mime);
        copy.removeKey(MediaFormat.KEY_PROFILE);
        copy.removeKey(MediaFormat.KEY_LEVEL);
        return copy;
    }
}
