/*
 * Contract for decoders: canDecode tests an object, and decode turns it into a result at a given
 * size.
 */
package unnamed;

public interface Decoder {
    boolean canDecode(Object obj);

    DecodeResult decode(Object obj, int width, int height, CacheOptions options);
}
