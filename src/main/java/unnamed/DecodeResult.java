/*
 * A single-getter wrapper around an untyped decoded value.
 */
package unnamed;

/** What a Decoder produced. */
public interface DecodeResult {
    Object get();
}
