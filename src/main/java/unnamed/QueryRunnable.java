/*
 * Runs a paged getPurchases query against the billing service and gathers every page's purchases
 * through PurchasesFromBundle.parse. It then posts exactly one answer to the main thread. That
 * answer creates a fresh ListBuilder, lets callback install its success and failure handlers on
 * it, and calls one of them: failure with the error, or success with all the purchases.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Map;

/**
 * Queries the user's purchases of one type (1 in-app, 2 subscription), page by page, and answers
 * on the main thread through the handlers that callback sets on a {@link ListBuilder}.
 */
public final class QueryRunnable implements Runnable {
    public final int purchaseType;
    public final int kind;
    public final IInAppBillingService service;
    public final BillingServiceConnection connection;
    public final Function1 callback;

    public QueryRunnable(int purchaseType, int kind, IInAppBillingService service, BillingServiceConnection connection,
            Function1 callback) {
        this.purchaseType = purchaseType;
        this.kind = kind;
        this.service = service;
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    public void run() {
        BillingFlow flow = this.connection.queryFlow;
        ArrayList<Map<String, Object>> purchases = new ArrayList<>();
        String continuationToken = null;
        try {
            do {
                // continuationToken is null on the first call, which asks for the first page.
                Bundle page = this.service.getPurchases(3, flow.context.getPackageName(),
                        ReflectUtil.purchaseTypeName(this.purchaseType), continuationToken);
                // A missing page, or one whose response code is not 0, ends the query with
                // ResultNotOkException and discards the pages already read.
                if (page == null || !EqualityUtil.areEqual(page.get("RESPONSE_CODE"), 0)) {
                    answer(flow, null, new ResultNotOkException());
                    return;
                }
                purchases.addAll(PurchasesFromBundle.parse(page));
                // A null or empty token ends the loop after this page; any other value requests
                // the next page.
                continuationToken = page.getString("INAPP_CONTINUATION_TOKEN");
            } while (continuationToken != null && !continuationToken.isEmpty());
        } catch (RemoteException e) {
            // A failure of the remote call goes to the failure handler unchanged.
            answer(flow, null, e);
            return;
        }
        answer(flow, purchases, null);
    }

    private void answer(BillingFlow flow, ArrayList purchases, Throwable error) {
        flow.mainHandler.post(() -> {
            // A new ListBuilder per answer, so handlers installed for one query never receive
            // another query's result.
            ListBuilder handlers = new ListBuilder();
            this.callback.invoke(handlers);
            if (error != null) {
                handlers.failure.invoke(error);
            } else {
                handlers.success.invoke(purchases);
            }
        });
    }
}
