/*
 * Adapts one ListBuilder to a Kotlin one-argument callback. Kind 0 sends the value to its success
 * function and any other kind sends it to its failure function, returning whatever that function
 * returns.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** Hands a feature-config answer to its handlers: kind 0 the extras to success, kind 1 the error to failure. */
public final class FeatureConfigHandler implements Function1 {
    public final ListBuilder callback;
    public final int kind;

    public FeatureConfigHandler(ListBuilder callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        return (this.kind == 0 ? this.callback.success : this.callback.failure).invoke(value);
    }
}
