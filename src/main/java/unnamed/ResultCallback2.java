/*
 * A Kotlin one-argument function that answers a Flutter method-channel result by kind, either with
 * a success map or with an error, and returns Unit.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Answers a billing call's method-channel result. Kind 3 sends a {@link TrialSubscriptionInfo}
 * as a map; kind 4 reports a failed trial-subscription check and kind 5 a failed consume.
 */
public final class ResultCallback2 implements Function1 {
    public final MethodChannel.Result result;
    public final int kind;

    public ResultCallback2(MethodChannel.Result result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 3:
                this.result.success(((TrialSubscriptionInfo) value).toMap());
                break;
            case 4:
                fail("CHECK_TRIAL_SUBSCRIPTION_FAILED", (Throwable) value);
                break;
            case 5:
                fail("CONSUME_FAILED", (Throwable) value);
                break;
            default:
                // Any kind other than 3 to 5 throws here and leaves the result unanswered.
                throw new IllegalStateException("Unknown result kind " + this.kind);
        }
        return Unit.INSTANCE;
    }

    private void fail(String code, Throwable error) {
        // The error code comes from the kind, the message from the throwable, and details carry
        // its simple class name; an IOException, for example, gives details "IOException".
        this.result.error(code, error.getMessage(), error.getClass().getSimpleName());
    }
}
