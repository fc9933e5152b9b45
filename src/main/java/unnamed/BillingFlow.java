/*
 * Bundles the main-thread handler and the context that a billing operation uses; both are fixed at
 * construction.
 */
package unnamed;

import android.content.Context;

/** What a billing operation needs beside the service: the main-thread handler and the context. */
public final class BillingFlow {
    public final MainThreadHandler mainHandler;
    public final Context context;

    public BillingFlow(MainThreadHandler mainHandler, Context context) {
        this.mainHandler = mainHandler;
        this.context = context;
    }
}
