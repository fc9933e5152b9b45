/*
 * A Function1 adapter that launches a purchase screen from the result handler's activity, choosing
 * startIntentSenderForResult or startActivityForResult by kind. Both use REQUEST_CODE so the
 * activity can match the result.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Starts the billing app's buy screen from the payment activity of the result handler: kind 1
 * takes an IntentSender (a pending buy intent), kind 0 a plain Intent. A start that fails is
 * reported to the result handler.
 */
public final class IntentCallback implements Function1 {
    /** The request code the payment activity sees in its result. */
    public static final int REQUEST_CODE = 1000;

    public final Object launcher;
    public final PurchaseResultHandler resultHandler;
    public final int kind;

    public IntentCallback(Object launcher, PurchaseResultHandler resultHandler, int kind) {
        this.launcher = launcher;
        this.resultHandler = resultHandler;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        try {
            // The value is cast according to kind, and any kind other than 1 is taken as an
            // Intent. A value of the wrong type throws ClassCastException, which the catch below
            // also routes to the handler.
            if (this.kind == 1) {
                this.resultHandler.activity.startIntentSenderForResult((IntentSender) value, REQUEST_CODE, null, 0, 0, 0);
            } else {
                this.resultHandler.activity.startActivityForResult((Intent) value, REQUEST_CODE);
            }
        } catch (IntentSender.SendIntentException | RuntimeException e) {
            // Failures go to the result handler instead of propagating, and the call still returns
            // Unit.
            this.resultHandler.invoke(e);
        }
        return Unit.INSTANCE;
    }
}
