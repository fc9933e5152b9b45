/*
 * Coroutine state machine that runs a two-argument block once, passing the stored receiver and
 * itself as the continuation.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class SuspendBlockCoroutine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;

    public final Function2 block;

    public final Object receiver;

    public SuspendBlockCoroutine(Continuation completion, kotlin.coroutines.CoroutineContext context, Function2 block, Object receiver) {
        super(completion, context);
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // At label 0 the block starts and the label moves to 1. A resumption at 1 moves to 2 and
        // returns the result, rethrowing a failure. Any later resumption goes to
        // ExceptionThrower.throwIllegalState.
        int label = this.label;
        if (label != 0) {
            if (label == 1) {
                this.label = 2;
                ResultKt.throwOnFailure(result);
                return result;
            }
            ExceptionThrower.throwIllegalState("This coroutine had already completed");
            return null;
        }
        this.label = 1;
        ResultKt.throwOnFailure(result);
        Function2 block = this.block;
        // If the block suspends, its suspension marker is returned, and the next resume comes back
        // through label 1.
        return block.invoke(this.receiver, this);
    }
}
