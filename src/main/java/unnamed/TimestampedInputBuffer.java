/*
 * Media3 DecoderInputBuffer with an extra mutable timestampUs field; mode is passed unchanged to
 * the superclass.
 */
package unnamed;

public final class TimestampedInputBuffer extends androidx.media3.decoder.DecoderInputBuffer {

    public long timestampUs;

    public TimestampedInputBuffer(int mode) {
        super(mode);
    }
}
