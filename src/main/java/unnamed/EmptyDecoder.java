/*
 * A Decoder that refuses every input: canDecode is always false, and decode, if called anyway,
 * returns null instead of a result.
 */
package unnamed;

/** The loader given when every matching registry entry is already building: it handles nothing. */
public final class EmptyDecoder implements Decoder {
    public final int kind;

    public EmptyDecoder(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean canDecode(Object obj) {
        return false;
    }

    @Override
    public DecodeResult decode(Object obj, int width, int height, CacheOptions options) {
        return null;
    }
}
