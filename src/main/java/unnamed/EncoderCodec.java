package unnamed;

/**
 * An encoding codec made by a {@link CodecFactory2}.
 */
public interface EncoderCodec {
}
