/*
 * Holds one purchase's parts as given; every field is declared Object, so code reading a request
 * casts each back to the type the class comment names.
 */
package unnamed;

/**
 * One purchase on its way to the billing service: the {@link PurchaseParams}, the purchase type
 * (1 in-app, 2 subscription), the {@link PurchaseResultHandler} that answers the caller, and the
 * two {@link IntentCallback}s that start a pending buy intent or a plain buy intent.
 */
public final class BuyRequest {
    public final Object params;
    public final int purchaseType;
    public final Object resultHandler;
    public final Object onPendingIntent;
    public final Object onIntent;

    /**
     * Stores the arguments unchanged, with no null or range checks.
     */
    public BuyRequest(Object params, int purchaseType, Object resultHandler, Object onPendingIntent, Object onIntent) {
        this.params = params;
        this.purchaseType = purchaseType;
        this.resultHandler = resultHandler;
        this.onPendingIntent = onPendingIntent;
        this.onIntent = onIntent;
    }
}
