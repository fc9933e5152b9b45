@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow

/** Continuation that keeps the state of a suspended [SuspendingReader.read] call. */
class ResumeContinuation(continuation: Continuation<*>?) : ContinuationImpl(continuation as Continuation<Any?>?) {
    @JvmField
    var resultRef: Ref.ObjectRef<*>? = null

    @JvmField
    var source: Flow<*>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    /**
     * Reentry point: read receives this continuation instead of null and goes on from the step
     * stored in label, using result.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // the sign bit tells the reader that it is being resumed
        label = label or Int.MIN_VALUE
        return SuspendingReader.read(null, this)
    }
}
