/*
 * Continuation step that rethrows a failed Result's exception through ResultKt.throwOnFailure and
 * otherwise returns the result unchanged.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class SuspendResultHandler extends kotlin.coroutines.jvm.internal.RestrictedContinuationImpl {
    public SuspendResultHandler(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
