package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/** Continuation that keeps the state of a suspended [SuspendingReader.read] call. */
class ResumeContinuation(continuation: Continuation<*>?) : ContinuationBase(continuation) {
    @JvmField
    var resultRef: Ref.ObjectRef<*>? = null

    @JvmField
    var source: StreamSource? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    /**
     * Reentry point: read receives this continuation instead of null and goes on from the step
     * stored in label, using result.
     */
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // the sign bit tells the reader that it is being resumed
        label = label or Int.MIN_VALUE
        return SuspendingReader.read(null, this)
    }
}
