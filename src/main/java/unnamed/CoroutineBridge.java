/*
 * Starts a coroutine block directly and turns its result into what a suspending caller returns. A
 * throw from the block is caught and wrapped as an exceptional completion, so it passes through
 * the coroutine's completion like any value. Only after that is the cause rethrown, if the
 * coroutine ends exceptionally.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class CoroutineBridge {
    // Runs the block at once on the coroutine and returns its result, or the
    // suspended marker while the block or the coroutine's children still run.
    public static final Object runSuspending(kotlinx.coroutines.internal.ScopeCoroutine coroutine, kotlinx.coroutines.internal.ScopeCoroutine receiver, Function2 block) {
        try {
            Object result;
            try {
                // Checks that the block really is a two-argument function before it is invoked.
                kotlin.jvm.internal.TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                result = block.invoke(receiver, coroutine);
            } catch (Throwable e) {
                result = new kotlinx.coroutines.CompletedExceptionally(e, false);
            }
            Object outcome;
            if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                outcome = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
            } else {
                Object state = coroutine.makeCompletingOnce$kotlinx_coroutines_core(result);
                // Completion held back by children still running counts as suspended, not as a
                // result.
                if (state == kotlinx.coroutines.JobSupportKt.COMPLETING_WAITING_CHILDREN) {
                    outcome = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
                } else {
                    if (state instanceof kotlinx.coroutines.CompletedExceptionally) {
                        throw ((kotlinx.coroutines.CompletedExceptionally) state).cause;
                    }
                    // Strips the internal wrapper from the completed state, so the caller gets the
                    // plain value.
                    outcome = kotlinx.coroutines.JobSupportKt.unboxState(state);
                }
            }
            return outcome;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves unchanged, including the cause rethrown above.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
