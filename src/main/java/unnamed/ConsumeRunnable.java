/*
 * Makes a blocking consumePurchase call on the billing service. The outcome is posted to the main
 * handler of the connection's consume flow. A zero response posts a success task. Any other code
 * becomes a ConsumeFailedException, and a RemoteException is passed on as it is. Either failure is
 * posted the same way.
 */
package unnamed;

import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Consumes a purchase token on the billing service and answers on the main thread: true on
 * success, else a failure through {@link ResultCallback2} kind 5.
 */
public final class ConsumeRunnable implements Runnable {
    public final IInAppBillingService service;
    public final BillingServiceConnection connection;
    public final String purchaseToken;
    public final ResultCallback2 callback;
    public final int kind;
    public final boolean flag;

    public ConsumeRunnable(IInAppBillingService service, BillingServiceConnection connection, String purchaseToken,
            ResultCallback2 callback, int kind, boolean flag) {
        this.service = service;
        this.connection = connection;
        this.purchaseToken = purchaseToken;
        this.callback = callback;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        BillingFlow flow = this.connection.consumeFlow;
        Throwable failure;
        try {
            // The first argument is the billing API version asked of the service, and the package
            // name identifies the calling app.
            int code = this.service.consumePurchase(3, flow.context.getPackageName(), this.purchaseToken);
            // Only response code 0 counts as success, and the return keeps the failure post below
            // from also running.
            if (code == 0) {
                flow.mainHandler.post(() -> new DispatchingTask(2, this.callback.result).invoke());
                return;
            }
            failure = new ConsumeFailedException();
        } catch (RemoteException e) {
            failure = e;
        }
        // failure is assigned in two branches, so it is not effectively final. Copying it to a new
        // local lets the lambda capture it.
        Throwable error = failure;
        flow.mainHandler.post(() -> new ResultCallback2(this.callback.result, 5).invoke(error));
    }
}
