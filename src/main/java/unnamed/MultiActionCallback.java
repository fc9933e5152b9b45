/*
 * Kotlin Function0 that dispatches on an int kind; only kind 14 is handled, posting a null result
 * to the callback through its executor.
 */
package unnamed;

import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A deferred action on a result callback, run on its executor. Kind 14 reports a finished clear
 * of the credential state: the callback gets a null result.
 */
public final class MultiActionCallback implements Function0 {
    public final int kind;
    public final Executor executor;
    public final CredentialResultCallback callback;

    public MultiActionCallback(int kind, Executor executor, CredentialResultCallback callback) {
        this.kind = kind;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        // Any other kind throws at once, before anything is posted.
        if (this.kind != 14) {
            throw new IllegalStateException("Unknown action kind " + this.kind);
        }
        this.executor.execute(() -> this.callback.onResult(null));
        // Returns as soon as the post is queued; the callback may run later on the executor's
        // thread.
        return Unit.INSTANCE;
    }
}
