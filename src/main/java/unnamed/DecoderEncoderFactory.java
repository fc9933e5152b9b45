/*
 * Returns a decoder for an input and an encoder for a configuration; the boolean flags choose how
 * each codec is wired.
 */
package unnamed;

/**
 * Creates codecs; the flags select texture output for decoding and surface input for encoding.
 */
public interface DecoderEncoderFactory {
    DecoderCodec createDecoder(DecoderInput inputSource, boolean oesTextureOutput);

    EncoderCodec createEncoder(EncoderConfig configuration, boolean requiresSurfaceInput);
}
