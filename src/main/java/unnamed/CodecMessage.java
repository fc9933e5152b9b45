package unnamed;

import android.media.MediaCodec;

/**
 * One queued input buffer: where it is, its time and flags, and, for an encrypted buffer, how it
 * is encrypted. Instances are pooled and reused.
 */
public final class CodecMessage {
    public int index;
    public int offset;
    public int size;
    public long presentationTimeUs;
    public int flags;
    public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
}
