/*
 * Kotlin function used as a purchase callback that reports a failure back over a Flutter method
 * channel and closes the payment activity when one was given.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import ir.cafebazaar.flutter_poolakey.PaymentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Answers a purchase call. Kind 3 is the failure path: the caller's result gets the error and the
 * payment screen, if any, is closed.
 */
public final class PurchaseResultHandler implements Function1 {
    public final MethodChannel.Result result;
    public final PaymentActivity activity;
    public final int kind;

    public PurchaseResultHandler(MethodChannel.Result result, PaymentActivity activity, int kind) {
        this.result = result;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        if (this.kind != 3) {
            // Only kind 3 is handled; any other kind throws on its first call instead of
            // answering.
            throw new IllegalStateException("Unknown purchase result kind " + this.kind);
        }
        Throwable error = (Throwable) value;
        // The exception's simple class name goes in the error details. The value must be a
        // Throwable, or the cast above throws.
        this.result.error("PURCHASE_FAILED", error.getMessage(), error.getClass().getSimpleName());
        if (this.activity != null) {
            this.activity.finish();
        }
        return Unit.INSTANCE;
    }
}
