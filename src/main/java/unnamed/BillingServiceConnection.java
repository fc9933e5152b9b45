/*
 * Binds to the in-app billing service and forwards purchase, query, consume and related requests
 * over the binder. onServiceConnected stores the service and tells the connection callback whether
 * billing and subscriptions are supported; onServiceDisconnected and release clear it. Each
 * request method reads service once into a local. It then either posts a runnable to the executor
 * or starts the buy flow directly, and a ServiceState value selects the failure branch. A request
 * made while no service is held fails through the caller's own callback with DisconnectException.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.BaseBundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import io.flutter.plugin.common.MethodChannel;

import ir.cafebazaar.flutter_poolakey.PaymentActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Connection to the billing service. service is non-null only while bound; each request then runs
 * on executor, and otherwise fails at once with DisconnectException. Context and callback are
 * held weakly, and a cleared reference skips unbinding or notification.
 */
public final class BillingServiceConnection implements PipelineListener, ServiceConnection {
    /**
     * Set in onServiceConnected and cleared on disconnect or release; requests copy it to a local
     * so the null check and the use see the same binder.
     */
    public IInAppBillingService service;
    /**
     * The connection callback; only onServiceConnected notifies it, and it is skipped if the
     * reference was cleared.
     */
    public WeakReference callbackRef;
    /**
     * Holds the activity; it is used for the package name in support checks and for unbinding in
     * release.
     */
    public WeakReference contextRef;
    public final Activity activity;
    /**
     * Runs the runnables built for queries, consumes and the other non-purchase requests.
     */
    public final TaskExecutor executor;
    public final Resampler launcher;
    public final BillingFlow purchaseFlow;
    public final BillingFlow consumeFlow;
    /**
     * Invoked from onServiceDisconnected after service has been cleared.
     */
    public final Function0 onDisconnected;
    /**
     * Launches buy intents through one of three API versions, chosen in bindSession.
     */
    public final TypedHolder billingHelper;
    public final BillingFlow queryFlow;

    public BillingServiceConnection(Activity activity, MainThreadHandler mainThreadHandler,
            TaskExecutor executor, ConnectionCallback callback, Resampler launcher,
            BillingFlow purchaseFlow, BillingFlow consumeFlow, Function0 onDisconnected) {
        this.activity = activity;
        this.callbackRef = new WeakReference(callback);
        this.contextRef = new WeakReference(activity);
        this.executor = executor;
        this.launcher = launcher;
        this.purchaseFlow = purchaseFlow;
        this.consumeFlow = consumeFlow;
        this.onDisconnected = onDisconnected;
        this.billingHelper = new TypedHolder(8, activity);
        this.queryFlow = new BillingFlow(mainThreadHandler, activity);
    }

    /**
     * Starts a purchase. With a bound service, the buy-intent API version is chosen from
     * getPurchaseConfig(3) and the request is handed to billingHelper. A RemoteException is passed
     * to a new PurchaseResultHandler built with 3 from the request's result, which is the same
     * kind of handler that receives DisconnectException when unbound.
     */
    @Override
    public final void bindSession(Resampler launcher, PurchaseParams pendingBuyIntent, int keysType, PurchaseResultHandler result) {
        Objects.requireNonNull(launcher);
        // keysType must be non-zero; a zero value throws before anything else runs.
        if (keysType == 0) {
            throw null;
        }
        // Both IntentCallbacks wrap the same launcher and result and differ only in the int they
        // are built with; BuyRequest gets them as launch handler and fallback.
        IntentCallback launchHandler = new IntentCallback(launcher, result, 1);
        IntentCallback launchFallback = new IntentCallback(launcher, result, 0);
        IInAppBillingService billingService = this.service;
        ServiceState state;
        if (billingService != null) {
            BuyRequest request = new BuyRequest(pendingBuyIntent, keysType, result, launchHandler, launchFallback);
            TypedHolder helper = this.billingHelper;
            Objects.requireNonNull(helper);
            try {
                // If the config bundle is null, both support checks are false and the oldest
                // launchBuy is used.
                BaseBundle purchaseConfig = billingService.getPurchaseConfig(3);
                FallbackAction onBuyIntent = new FallbackAction(5, request);
                // Use the newest buy-intent API that the billing service reports as supported.
                if (purchaseConfig != null ? purchaseConfig.getBoolean("INTENT_V3_SUPPORT") : false) {
                    helper.launchBuyV3(request, billingService, onBuyIntent);
                } else if (purchaseConfig != null ? purchaseConfig.getBoolean("INTENT_V2_SUPPORT") : false) {
                    helper.launchBuyV2(request, billingService, onBuyIntent);
                } else {
                    helper.launchBuy(request, billingService, onBuyIntent);
                }
            } catch (RemoteException e) {
                PurchaseResultHandler requestCallback = (PurchaseResultHandler) request.resultHandler;
                MethodChannel.Result channelResult = requestCallback.result;
                PaymentActivity paymentActivity = requestCallback.activity;
                PaymentActivity.Companion companion = PaymentActivity.Companion;
                Function1 function = new PurchaseResultHandler(channelResult, paymentActivity, 3);
                Unit unit = Unit.INSTANCE;
                function.invoke(e);
            }
            // state is set to available even after a RemoteException, so the disconnect branch
            // does not fire too and the result gets exactly one failure.
            Unit unit = Unit.INSTANCE;
            state = ServiceAvailable.INSTANCE;
        } else {
            state = ServiceMissing.INSTANCE;
        }
        // With no bound service nothing is launched, and the same result path receives
        // DisconnectException.
        if (state instanceof ServiceMissing) {
            MethodChannel.Result channelResult = result.result;
            PaymentActivity paymentActivity = result.activity;
            PaymentActivity.Companion companion = PaymentActivity.Companion;
            Function1 function = new PurchaseResultHandler(channelResult, paymentActivity, 3);
            Unit unit = Unit.INSTANCE;
            function.invoke(new DisconnectException());
        }
    }

    /**
     * Queues a MultiTaskRunnable built with 6. When unbound, the caller's callback is first
     * invoked on a fresh ListBuilder so it can install its handlers, and then that builder's
     * failure handler receives DisconnectException.
     */
    @Override
    public final void addListener(InterpreterOptions request, Function1 callback) {
        IInAppBillingService billingService = this.service;
        ServiceState state;
        if (billingService != null) {
            MultiTaskRunnable runnable = new MultiTaskRunnable(billingService, this, request, 6);
            this.executor.execute(runnable);
            state = ServiceAvailable.INSTANCE;
        } else {
            state = ServiceMissing.INSTANCE;
        }
        if (state instanceof ServiceMissing) {
            ListBuilder callbacks = new ListBuilder();
            callback.invoke(callbacks);
            callbacks.failure.invoke(new DisconnectException());
        }
    }

    /**
     * Queues a MultiTaskRunnable built with 5 for frameTime. When unbound, a ResultCallback2 built
     * with 4 from the callback's result receives DisconnectException.
     */
    @Override
    public final void onFrame(ResultHolder frameTime, ResultCallback2 callback) {
        IInAppBillingService billingService = this.service;
        ServiceState state;
        if (billingService != null) {
            MultiTaskRunnable runnable = new MultiTaskRunnable(billingService, this, frameTime, 5);
            this.executor.execute(runnable);
            state = ServiceAvailable.INSTANCE;
        } else {
            state = ServiceMissing.INSTANCE;
        }
        if (state instanceof ServiceMissing) {
            MethodChannel.Result channelResult = callback.result;
            Function1 function = new ResultCallback2(channelResult, 4);
            Unit unit = Unit.INSTANCE;
            function.invoke(new DisconnectException());
        }
    }

    /**
     * Does nothing unless a service is held, so repeated calls are harmless. service is cleared
     * even when the context was collected and unbinding had to be skipped.
     */
    @Override
    public final void release() {
        if (service != null) {
            Reference reference = this.contextRef;
            if (reference != null) {
                Context context = (Context) reference.get();
                if (context != null) {
                    context.unbindService(this);
                }
            }
            service = null;
        }
    }

    /**
     * Queues a ConsumeRunnable carrying the string and callback. When unbound, a ResultCallback2
     * built with 5 from the callback's result receives DisconnectException.
     */
    @Override
    public final void setTag(String string, ResultCallback2 callback) {
        IInAppBillingService billingService = this.service;
        ServiceState state;
        if (billingService != null) {
            ConsumeRunnable runnable = new ConsumeRunnable(billingService, this, string, callback, 3, false);
            this.executor.execute(runnable);
            state = ServiceAvailable.INSTANCE;
        } else {
            state = ServiceMissing.INSTANCE;
        }
        if (state instanceof ServiceMissing) {
            MethodChannel.Result channelResult = callback.result;
            Function1 function = new ResultCallback2(channelResult, 5);
            Unit unit = Unit.INSTANCE;
            function.invoke(new DisconnectException());
        }
    }

    /**
     * Returns true only when the context is still reachable, a service is bound, and
     * isBillingSupported(3, package name, ReflectUtil.purchaseTypeName(keysType)) returns 0. A
     * RemoteException from the binder propagates to the caller.
     */
    public final boolean isBillingSupported(int keysType) throws RemoteException {
        Reference reference = this.contextRef;
        if (reference != null) {
            Context context = (Context) reference.get();
            if (context != null) {
                IInAppBillingService billingService = this.service;
                Integer num;
                if (billingService != null) {
                    num = billingService.isBillingSupported(3, context.getPackageName(), ReflectUtil.purchaseTypeName(keysType));
                } else {
                    num = null;
                }
                if (num != null && num.intValue() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * If asInterface returns null, nothing is stored and no callback runs. Otherwise type 1 is
     * checked first: if unsupported, BillingNotSupportedException is sent; if type 2 is also
     * supported, success is sent; if not, SubscriptionNotSupportedException is sent. service stays
     * set in every case, including the failures.
     */
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        IInAppBillingService iInAppBillingService = IInAppBillingService.Stub.asInterface(iBinder);
        if (iInAppBillingService != null) {
            this.service = iInAppBillingService;
            try {
                if (!isBillingSupported(1)) {
                    WeakReference weakReference = this.callbackRef;
                    if (weakReference != null) {
                        Object obj = weakReference.get();
                        if (obj != null) {
                            Unit unit = (Unit) ((ConnectionCallback) obj).connectionFailed.invoke(new BillingNotSupportedException());
                        }
                    }
                } else if (isBillingSupported(2)) {
                    WeakReference weakReference2 = this.callbackRef;
                    if (weakReference2 != null) {
                        Object obj2 = weakReference2.get();
                        if (obj2 != null) {
                            Unit unit2 = (Unit) ((ConnectionCallback) obj2).connectionSucceed.invoke();
                        }
                    }
                } else {
                    WeakReference weakReference3 = this.callbackRef;
                    if (weakReference3 != null) {
                        Object obj3 = weakReference3.get();
                        if (obj3 != null) {
                            Unit unit3 = (Unit) ((ConnectionCallback) obj3).connectionFailed.invoke(new SubscriptionNotSupportedException());
                        }
                    }
                }
            } catch (RemoteException e) {
                WeakReference weakReference4 = this.callbackRef;
                if (weakReference4 != null) {
                    Object obj4 = weakReference4.get();
                    if (obj4 != null) {
                        Unit unit4 = (Unit) ((ConnectionCallback) obj4).connectionFailed.invoke(e);
                    }
                }
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Cleared before onDisconnected runs, so requests it triggers fail with
        // DisconnectException instead of using the old binder.
        this.service = null;
        this.onDisconnected.invoke();
    }

    /**
     * Queues a QueryRunnable for keysType; a zero keysType throws first. When unbound, the same
     * ListBuilder route as addListener delivers DisconnectException.
     */
    @Override
    public final void setCallback(int keysType, Function1 function1) {
        if (keysType == 0) {
            throw null;
        }
        IInAppBillingService billingService = this.service;
        ServiceState state;
        if (billingService != null) {
            QueryRunnable runnable = new QueryRunnable(keysType, 0, billingService, this, function1);
            this.executor.execute(runnable);
            state = ServiceAvailable.INSTANCE;
        } else {
            state = ServiceMissing.INSTANCE;
        }
        if (state instanceof ServiceMissing) {
            ListBuilder callbacks = new ListBuilder();
            function1.invoke(callbacks);
            callbacks.failure.invoke(new DisconnectException());
        }
    }
}
