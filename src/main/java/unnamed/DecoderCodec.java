package unnamed;

/**
 * A decoding codec made by a {@link CodecFactory2}.
 */
public interface DecoderCodec {
}
