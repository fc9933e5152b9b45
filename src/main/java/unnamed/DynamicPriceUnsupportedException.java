/*
 * An IllegalStateException with a fixed message, for a purchase whose dynamic-price token the
 * billing flow cannot honour.
 */
package unnamed;

/** The billing app cannot sell at a dynamic price, but the purchase carries a dynamic-price token. */
public final class DynamicPriceUnsupportedException extends IllegalStateException {
    public DynamicPriceUnsupportedException() {
        super("Dynamic price is not supported by this billing flow");
    }
}
