/*
 * The emitter's abort, not a normal return, signals success: read catches the AbortFlowException,
 * checks that it came from this read's emitter and returns the stored value. A collection that
 * ends normally means the flow was empty. The ResumeContinuation keeps source and ref across a
 * suspension so the label 1 branch finishes the same read.
 */
package unnamed;

import java.util.NoSuchElementException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.internal.AbortFlowException;

/** Reads the first value of a flow, suspending until it comes; the state machine of a suspend call. */
public final class SuspendingReader {
    /** Marks a result not yet given, since the flow's first value may itself be null. */
    private static final Object NO_VALUE = new Object();

    private SuspendingReader() {
    }

    /**
     * Collects source until its first value and returns that value; throws NoSuchElementException
     * when the flow ends without one. Returns COROUTINE_SUSPENDED while waiting; the
     * ResumeContinuation then calls back with source null and goes on from its label.
     */
    public static Object read(Flow<?> source, Continuation<?> continuation) {
        ResumeContinuation state;
        // A label with the sign bit set means this continuation is resuming into read, and
        // clearing the bit restores the label; otherwise a new state wraps the caller's
        // continuation.
        if (continuation instanceof ResumeContinuation
                && (((ResumeContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            state = (ResumeContinuation) continuation;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new ResumeContinuation(continuation);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Ref.ObjectRef<Object> ref;
        try {
            switch (state.label) {
                case 0: {
                    ResultKt.throwOnFailure(state.result);
                    ref = new Ref.ObjectRef<>();
                    ref.element = NO_VALUE;
                    // Stored before collect is called because, if the collection suspends, the
                    // catch and the label 1 branch can reach ref only through state.
                    state.source = source;
                    state.resultRef = ref;
                    state.label = 1;
                    // Emitter kind 3 stores the first value in ref and aborts the flow.
                    Object collected = source.collect(new SuspendingEmitter(3, ref), state);
                    if (collected == suspended) {
                        return suspended;
                    }
                    break;
                }
                case 1: {
                    @SuppressWarnings("unchecked")
                    Ref.ObjectRef<Object> saved = (Ref.ObjectRef<Object>) state.resultRef;
                    ref = saved;
                    // A resumed collection that ended by the emitter's abort rethrows the
                    // AbortFlowException here, into the catch below; one that ended normally
                    // leaves ref at NO_VALUE.
                    ResultKt.throwOnFailure(state.result);
                    break;
                }
                default:
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } catch (AbortFlowException e) {
            // Only the abort of this read's own emitter means a value came; any other goes on up.
            ref = (Ref.ObjectRef<Object>) state.resultRef;
            // The emitter's target is compared with ref by identity, so an abort raised for any
            // other collector, such as an enclosing read, keeps propagating.
            if (!(e.owner instanceof SuspendingEmitter) || ((SuspendingEmitter) e.owner).target != ref) {
                throw e;
            }
        }
        // NO_VALUE, not null, is the empty mark, so a flow whose first value is null returns null
        // here.
        if (ref.element == NO_VALUE) {
            throw new NoSuchElementException("Expected at least one element");
        }
        return ref.element;
    }
}
