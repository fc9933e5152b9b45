/*
 * A coroutine whose uncaught failure goes to the context's exception handler.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.Job;

/**
 * A coroutine started by launch: active from the start, its failure goes to the context's
 * exception handler. job is the coroutine itself, as the Job handed back to the caller.
 */
public final class LaunchedCoroutine extends AbstractCoroutine {
    public final Job job = this;

    public LaunchedCoroutine(CoroutineContext parentContext) {
        // The two flags are initParentJob and active, so it attaches to the parent's job and
        // starts active.
        super(parentContext, true, true);
    }

    @Override
    protected boolean handleJobException(Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), exception);
        // Returning true reports that the exception was handled here.
        return true;
    }
}
