/*
 * Sends billing broadcast Intents to callbacks held by an IntentBroadcastBridge. handleIntent
 * first drops intents that have no action. It then requires the extras' "secure" string to match
 * the bridge's key and the bridge to be connected; if either check fails, the connection callback
 * is told and processing stops. After that, the action string picks a branch that reads the result
 * extras, tests them with IntentBroadcastBridge.isSuccessful, and calls the matching success or
 * failure handler stored on the bridge. Connection and purchase callbacks sit behind References,
 * so those branches call get() and skip the call when the referent is gone.
 */
package unnamed;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;

import io.flutter.plugin.common.MethodChannel;

import ir.cafebazaar.flutter_poolakey.PaymentActivity;

import java.lang.ref.Reference;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BillingIntentHandler {
    public final IntentBroadcastBridge bridge;

    public BillingIntentHandler(IntentBroadcastBridge intentBroadcastBridge) {
        this.bridge = intentBroadcastBridge;
    }

    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        // An intent without an action is ignored, and no callback fires.
        if (action == null) {
            return;
        }

        // A missing bundle compares as null here, and null never equals the expected key, which is
        // never null, so such an intent is rejected.
        BaseBundle messageBundle = intent.getExtras();
        IntentBroadcastBridge bridge = this.bridge;
        SecurityCheck securityCheck = bridge.securityConfig.securityCheck;
        // Only a SecureBroadcastCheck supplies a key; any other security check leaves key null,
        // and the fixed fallback string becomes the expected value.
        SecureBroadcastCheck secureCheck = securityCheck instanceof SecureBroadcastCheck
                ? (SecureBroadcastCheck) securityCheck : null;
        String key = secureCheck != null ? secureCheck.secureBroadcastKey : null;

        // Broadcasts without the expected secure key are rejected
        if (!(key == null ? "secureBroadcastKey" : key)
                .equals(messageBundle != null ? messageBundle.getString("secure") : null)) {
            // If the Reference is null or its callback has been cleared, the rejection is dropped
            // without any notice.
            Reference listenerRef = bridge.connectionCallbackRef;
            if (listenerRef != null) {
                ConnectionCallback callback = (ConnectionCallback) listenerRef.get();
                if (callback != null) {
                    callback.connectionFailed.invoke(new SecurityCheckException());
                }
            }
            return;
        }

        // A disconnected bridge reports DisconnectException in the same way and handles no action
        // at all.
        if (bridge.disconnected) {
            Reference listenerRef = bridge.connectionCallbackRef;
            if (listenerRef != null) {
                ConnectionCallback callback = (ConnectionCallback) listenerRef.get();
                if (callback != null) {
                    callback.connectionFailed.invoke(new DisconnectException());
                }
            }
            return;
        }

        // The extras are read again as a Bundle for the typed getters that the branches below use.
        Bundle extras = intent.getExtras();
        switch (action) {
            case "com.farsitel.bazaar.billingSupport.iab": {
                boolean success = IntentBroadcastBridge.isSuccessful(extras);
                // A null bundle counts as no subscription support.
                boolean subscriptionSupport = extras != null ? extras.getBoolean("subscriptionSupport") : false;
                Reference listenerRef = bridge.connectionCallbackRef;
                // The connection succeeds only when the result is successful and
                // subscriptionSupport is true. For example, success with the flag false reports
                // SubscriptionNotSupportedException, and an unsuccessful result reports
                // BillingNotSupportedException whatever the flag.
                if (success && subscriptionSupport) {
                    if (listenerRef != null) {
                        ConnectionCallback callback = (ConnectionCallback) listenerRef.get();
                        if (callback != null) {
                            callback.connectionSucceed.invoke();
                            return;
                        }
                    }
                    break;
                }
                if (!success) {
                    if (listenerRef != null) {
                        ConnectionCallback callback = (ConnectionCallback) listenerRef.get();
                        if (callback != null) {
                            callback.connectionFailed.invoke(new BillingNotSupportedException());
                            return;
                        }
                    }
                    break;
                }
                if (listenerRef != null) {
                    ConnectionCallback callback = (ConnectionCallback) listenerRef.get();
                    if (callback != null) {
                        callback.connectionFailed.invoke(new SubscriptionNotSupportedException());
                    }
                }
                break;
            }
            case "com.farsitel.bazaar.featureConfig.iab": {
                // With no feature-config callback registered, the broadcast is ignored. The field
                // is read again below, and a null there goes to ExceptionThrower.throwIllegalArgument.
                if (bridge.featureConfigCallback == null) {
                    break;
                }
                // On success the bundle goes to a FeatureConfigHandler built in mode 0 around the
                // stored callback. On failure a mode 1 handler receives ResultNotOkException
                // instead.
                if (IntentBroadcastBridge.isSuccessful(extras)) {
                    ListBuilder featureConfigCallback = bridge.featureConfigCallback;
                    if (featureConfigCallback != null) {
                        Function1 onSuccess = new FeatureConfigHandler(featureConfigCallback, 0);
                        if (extras != null) {
                            onSuccess.invoke(extras);
                            return;
                        }
                        ExceptionThrower.throwIllegalArgument("Required value was null.");
                        return;
                    }
                    ExceptionThrower.throwIllegalArgument("Required value was null.");
                    return;
                }
                ListBuilder featureConfigCallback = bridge.featureConfigCallback;
                if (featureConfigCallback != null) {
                    Function1 onFailure = new FeatureConfigHandler(featureConfigCallback, 1);
                    onFailure.invoke(new ResultNotOkException());
                    return;
                }
                ExceptionThrower.throwIllegalArgument("Required value was null.");
                return;
            }
            case "com.farsitel.bazaar.skuDetail.iab": {
                // No registered SKU-details callback means this broadcast is ignored.
                if (bridge.skuDetailsCallback == null) {
                    break;
                }
                if (IntentBroadcastBridge.isSuccessful(extras)) {
                    if (extras != null) {
                        // The mapper's result may be null; that goes to
                        // ExceptionThrower.throwIllegalArgument and not to the success handler.
                        ArrayList skuDetails = SkuDetailsMapper.fromBundle(extras);
                        // The stored callback fills a fresh ListBuilder, and its success or
                        // failure handler field is read right after the callback returns, so the
                        // callback must set the field it needs.
                        ListBuilder builder = new ListBuilder();
                        Function1 skuDetailsCallback = bridge.skuDetailsCallback;
                        if (skuDetailsCallback != null) {
                            skuDetailsCallback.invoke(builder);
                            Function1 onSuccess = builder.success;
                            if (skuDetails != null) {
                                onSuccess.invoke(skuDetails);
                                return;
                            }
                            ExceptionThrower.throwIllegalArgument("Required value was null.");
                            return;
                        }
                        ExceptionThrower.throwIllegalArgument("Required value was null.");
                        return;
                    }
                    ExceptionThrower.throwIllegalArgument("Required value was null.");
                    return;
                }
                ListBuilder builder = new ListBuilder();
                Function1 skuDetailsCallback = bridge.skuDetailsCallback;
                if (skuDetailsCallback != null) {
                    skuDetailsCallback.invoke(builder);
                    builder.failure.invoke(new ResultNotOkException());
                    return;
                }
                ExceptionThrower.throwIllegalArgument("Required value was null.");
                return;
            }
            case "com.farsitel.bazaar.getPurchase.iab": {
                // Purchases are not read on this thread. A TaggedHolder that wraps a bundle reader
                // and the callback goes to the bridge's background executor, and this branch makes
                // no success check.
                Function1 purchasesCallback = bridge.purchasesCallback;
                if (purchasesCallback != null) {
                    bridge.backgroundThread.execute(
                            new TaggedHolder("", new PurchasesFromBundle(1, extras), purchasesCallback));
                    return;
                }
                break;
            }
            case "com.farsitel.bazaar.checkTrialSubscription.iab": {
                if (bridge.trialSubscriptionCallback == null) {
                    break;
                }
                if (IntentBroadcastBridge.isSuccessful(extras)) {
                    if (extras != null) {
                        // The trial info is mapped from the bundle before the callback is checked.
                        // The success and failure handlers are new ResultCallback2 instances in
                        // modes 3 and 4, built around the callback's MethodChannel.Result.
                        TrialSubscriptionInfo trialInfo = TrialSubscriptionMapper.fromBundle(extras);
                        ResultCallback2 trialCallback = bridge.trialSubscriptionCallback;
                        if (trialCallback != null) {
                            MethodChannel.Result result = trialCallback.result;
                            Function1 onSuccess = new ResultCallback2(result, 3);
                            if (trialInfo != null) {
                                onSuccess.invoke(trialInfo);
                                return;
                            }
                            ExceptionThrower.throwIllegalArgument("Required value was null.");
                            return;
                        }
                        ExceptionThrower.throwIllegalArgument("Required value was null.");
                        return;
                    }
                    ExceptionThrower.throwIllegalArgument("Required value was null.");
                    return;
                }
                ResultCallback2 trialCallback = bridge.trialSubscriptionCallback;
                if (trialCallback != null) {
                    MethodChannel.Result result = trialCallback.result;
                    Function1 onFailure = new ResultCallback2(result, 4);
                    onFailure.invoke(new ResultNotOkException());
                    return;
                }
                ExceptionThrower.throwIllegalArgument("Required value was null.");
                return;
            }
            case "com.farsitel.bazaar.consume.iab": {
                // Both outcomes are built up front from the stored Result: a DispatchingTask runs
                // on success, and a mode 5 ResultCallback2 receives ConsumeFailedException on
                // failure.
                ResultCallback2 consumeCallback = bridge.consumeCallback;
                if (consumeCallback == null) {
                    break;
                }
                MethodChannel.Result result = consumeCallback.result;
                Function0 onSuccess = new DispatchingTask(2, result);
                Function1 onFailure = new ResultCallback2(result, 5);
                if (IntentBroadcastBridge.isSuccessful(extras)) {
                    onSuccess.invoke();
                    return;
                }
                onFailure.invoke(new ConsumeFailedException());
                return;
            }
            case "com.farsitel.bazaar.purchase.iab": {
                boolean success = IntentBroadcastBridge.isSuccessful(extras);
                // The callbacks Reference is read twice. If it is cleared between the reads,
                // control goes to ExceptionThrower.throwIllegalArgument.
                Reference purchaseRef = bridge.purchaseCallbackRef;
                // On success the BUY_INTENT parcelable from the extras, or null when there are no
                // extras, is handed to the launcher held by the purchase callbacks. With no
                // reachable callbacks the broadcast is ignored.
                if (success) {
                    if ((purchaseRef != null ? (PurchaseCallbacks) purchaseRef.get() : null) != null) {
                        Reference currentRef = bridge.purchaseCallbackRef;
                        PurchaseCallbacks callbacks;
                        if (currentRef != null) {
                            callbacks = (PurchaseCallbacks) currentRef.get();
                        } else {
                            callbacks = null;
                        }
                        if (callbacks != null) {
                            Object buyIntent = extras != null ? (Intent) extras.getParcelable("BUY_INTENT") : null;
                            ((IntentCallback) callbacks.launcherHolder.launcher).invoke(buyIntent);
                            return;
                        }
                        ExceptionThrower.throwIllegalArgument("Required value was null.");
                        return;
                    }
                    break;
                }
                // On failure the callbacks' failureHandler supplies the Result and PaymentActivity
                // for a new mode 3 PurchaseResultHandler, which is given DisconnectException. When
                // no handler is reachable, nothing is reported.
                PurchaseResultHandler failureHandler = null;
                if ((purchaseRef != null ? (PurchaseCallbacks) purchaseRef.get() : null) != null) {
                    Reference currentRef = bridge.purchaseCallbackRef;
                    if (currentRef != null) {
                        PurchaseCallbacks callbacks = (PurchaseCallbacks) currentRef.get();
                        if (callbacks != null) {
                            failureHandler = callbacks.failureHandler;
                        }
                    }
                }
                if (failureHandler != null) {
                    MethodChannel.Result result = failureHandler.result;
                    PaymentActivity activity = failureHandler.activity;
                    PaymentActivity.Companion companion = PaymentActivity.Companion;
                    Function1 onFailure = new PurchaseResultHandler(result, activity, 3);
                    onFailure.invoke(new DisconnectException());
                    return;
                }
                break;
            }
            // Unknown actions fall through with no callback.
            default:
                break;
        }
    }
}
