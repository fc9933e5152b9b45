/*
 * The coroutine continuation for SuspendingIteration.run. On resumption it stores the value in
 * result, sets label's sign bit, and calls run again with this object as its only non-null
 * argument.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;

import kotlin.coroutines.Continuation;

public final class SuspendingIteratorState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Serializable savedValue;
    public Iterator iterator;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SuspendingIteration.run(null, null, this);
    }

    public SuspendingIteratorState(Continuation continuation) {
        super(continuation);
    }
}
