package unnamed;

/**
 * A decoding codec made by a {@link DecoderEncoderFactory}.
 */
public interface DecoderCodec {
}
