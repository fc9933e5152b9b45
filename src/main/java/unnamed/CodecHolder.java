package unnamed;

/**
 * An HTTP exchange and the codec that carries it.
 */
public final class CodecHolder {
    public final StreamCodec codec;

    public CodecHolder(StreamCodec codec) {
        this.codec = codec;
    }
}
