/*
 * A Kotlin no-argument callback that fails a BuyRequest. Invoking it hands the request's result
 * handler an IllegalStateException saying no buy intent came back, then returns Unit as Function0
 * expects.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs when the billing service answered a buy request without a buy intent (kind 5): the
 * purchase fails through the request's result handler.
 */
public final class FallbackAction implements Function0 {
    public final int kind;
    public final BuyRequest request;

    public FallbackAction(int kind, BuyRequest request) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public Object invoke() {
        ((PurchaseResultHandler) this.request.resultHandler).invoke(
                new IllegalStateException("The billing app returned no buy intent"));
        return Unit.INSTANCE;
    }
}
