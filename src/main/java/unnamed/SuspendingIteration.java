/*
 * Runs suspending steps as a hand-written coroutine state machine: run starts fresh at label 0 or
 * resumes after a suspended step at label 1. The pending failure and the iterator live in a
 * SuspendingIteratorState, which each step receives as its continuation.
 */
package unnamed;

import java.util.Iterator;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

/**
 * Runs suspending clean-up steps one after another, as a data store does after its migrations.
 */
public final class SuspendingIteration {
    private SuspendingIteration() {
    }

    /**
     * Runs each step (a {@code suspend () -> Unit}) in turn. A failing step does not stop the later
     * ones: the first failure is thrown at the end, the later ones added to it as suppressed. While
     * a step is suspended, the failure so far and the iterator wait in the
     * {@link SuspendingIteratorState}, which calls back here, without the steps, to go on.
     */
    public static Object run(Iterable steps, Object unused, Continuation continuation) {
        SuspendingIteratorState state;
        // A state whose label has the sign bit set is resuming into this call, and clearing the
        // bit restores the saved label. Any other continuation belongs to the caller, so a fresh
        // state wraps it.
        if (continuation instanceof SuspendingIteratorState
                && (((SuspendingIteratorState) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (SuspendingIteratorState) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new SuspendingIteratorState(continuation);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Throwable failure = null;
        Iterator iterator;
        if (state.label == 0) {
            // On first entry the state's result can only carry a failure passed in at the start;
            // it is rethrown before any step runs.
            ResultKt.throwOnFailure(state.result);
            iterator = steps.iterator();
        } else if (state.label == 1) {
            failure = (Throwable) state.savedValue;
            iterator = state.iterator;
            try {
                // The suspended step finished with this result; its failure is collected rather
                // than thrown, so the later steps still run.
                ResultKt.throwOnFailure(state.result);
            } catch (Throwable t) {
                failure = collect(failure, t);
            }
        } else {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        while (iterator.hasNext()) {
            Function1 step = (Function1) iterator.next();
            // Saved before each call because a step that suspends leaves run at once; on
            // resumption the label 1 branch reads them back.
            state.savedValue = failure;
            state.iterator = iterator;
            state.label = 1;
            try {
                if (step.invoke(state) == suspended) {
                    return suspended;
                }
            } catch (Throwable t) {
                failure = collect(failure, t);
            }
        }
        if (failure != null) {
            throw SuspendingIteration.<RuntimeException>sneakyThrow(failure);
        }
        return Unit.INSTANCE;
    }

    private static Throwable collect(Throwable first, Throwable next) {
        if (first == null) {
            return next;
        }
        first.addSuppressed(next);
        return first;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
