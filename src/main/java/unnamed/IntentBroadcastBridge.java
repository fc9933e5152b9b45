/*
 * Holds the per-connection state for billing broadcasts. The security config and background
 * executor are fixed at construction. Beside them sit mutable public callback slots, one per kind
 * of pending request, and a disconnected flag, all set and cleared by other code. isSuccessful is
 * a static helper for reading a broadcast's outcome.
 */
package unnamed;

import android.os.Bundle;

import kotlin.jvm.functions.Function1;

import java.lang.ref.Reference;
import java.util.concurrent.Executor;

/**
 * The broadcast side of a billing connection: the callbacks of the requests waiting for the
 * billing app's broadcasts, which {@link BillingIntentHandler} answers.
 */
public final class IntentBroadcastBridge {
    public final SecurityConfig securityConfig;
    public final Executor backgroundThread;
    public Reference connectionCallbackRef;
    public boolean disconnected;
    public ListBuilder featureConfigCallback;
    public Function1 skuDetailsCallback;
    public Function1 purchasesCallback;
    public ResultCallback2 trialSubscriptionCallback;
    public ResultCallback2 consumeCallback;
    public Reference purchaseCallbackRef;

    public IntentBroadcastBridge(SecurityConfig securityConfig, Executor backgroundThread) {
        this.securityConfig = securityConfig;
        this.backgroundThread = backgroundThread;
    }

    /** True when the broadcast's extras carry the response code OK (0). */
    public static boolean isSuccessful(Bundle extras) {
        // A null bundle counts as failure without being read; otherwise the stored value is
        // checked with EqualityUtil.areEqual against the boxed Integer 0.
        return extras != null && EqualityUtil.areEqual(extras.get("RESPONSE_CODE"), 0);
    }

    /** How the connection checks broadcasts. */
    public static final class SecurityConfig {
        public final SecurityCheck securityCheck;

        public SecurityConfig(SecurityCheck securityCheck) {
            this.securityCheck = securityCheck;
        }
    }
}
