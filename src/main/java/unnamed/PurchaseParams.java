/*
 * Immutable value object whose fields are set once in the constructor and stored as given, with no
 * checks.
 */
package unnamed;

/**
 * What a purchase asks the billing app for: the product, the developer payload, an optional
 * dynamic-price token, and whether the purchase screen may draw into a short-edge cutout.
 */
public final class PurchaseParams {
    public final String productId;
    public final String payload;
    public final String dynamicPriceToken;
    public final boolean cutoutShortEdges;

    public PurchaseParams(String productId, String payload, String dynamicPriceToken, boolean cutoutShortEdges) {
        this.productId = productId;
        this.payload = payload;
        this.dynamicPriceToken = dynamicPriceToken;
        this.cutoutShortEdges = cutoutShortEdges;
    }
}
