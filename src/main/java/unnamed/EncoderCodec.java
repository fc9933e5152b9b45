package unnamed;

/**
 * An encoding codec made by a {@link DecoderEncoderFactory}.
 */
public interface EncoderCodec {
}
