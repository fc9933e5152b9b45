/*
 * Subclasses media3's DecoderInputBuffer only to expose its protected getFlag as the public
 * hasFlag.
 */
package unnamed;

/** media3's decoder input buffer with its flags readable by callers outside the buffer. */
public class DecoderInputBuffer extends androidx.media3.decoder.DecoderInputBuffer {

    public DecoderInputBuffer(int bufferReplacementMode) {
        super(bufferReplacementMode);
    }

    public final boolean hasFlag(int flag) {
        return getFlag(flag);
    }
}
