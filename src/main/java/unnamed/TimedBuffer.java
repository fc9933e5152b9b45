package unnamed;

/**
 * Media3 decoder input buffer with an extra mutable timeUs field; the mode is passed unchanged to
 * the superclass.
 */
public class TimedBuffer extends androidx.media3.decoder.DecoderInputBuffer {

    public long timeUs;

    public TimedBuffer(int mode) {
        super(mode);
    }
}
