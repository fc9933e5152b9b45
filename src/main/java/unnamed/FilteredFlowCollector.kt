@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

/**
 * Collector with two forms: the first drops values while [predicate] holds and
 * passes on every value from the first one it rejects; the second emits each
 * value through [withContextUndispatched] in a captured context.
 */
class FilteredFlowCollector<T> : FlowCollector<T> {
    /**
     * These fields are untyped because the two constructors store different kinds of values in
     * them. mode says how emit must cast each one.
     */
    val flag: Any
    val collector: Any
    val predicate: Any
    val mode: Int

    // Drops values until [predicate] first returns false.
    constructor(flag: Ref.BooleanRef, collector: FlowCollector<T>, predicate: suspend (T) -> Boolean) {
        mode = 0
        this.flag = flag
        this.collector = collector
        this.predicate = predicate
    }

    // Emits values in [context].
    constructor(collector: FlowCollector<T>, context: CoroutineContext) {
        mode = 1
        this.flag = context
        this.collector = threadContextElements(context)
        this.predicate = collector::emit
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        when (mode) {
            0 -> {
                val ref = flag as Ref.BooleanRef
                // Once the flag is set, every later value passes straight through and the
                // predicate is never called again.
                if (ref.element) {
                    (collector as FlowCollector<T>).emit(value)
                    return
                }
                val shouldEmit = (predicate as suspend (T) -> Boolean).invoke(value)
                if (!shouldEmit) {
                    // The flag is set before emitting, so it stays latched even if the downstream
                    // emit throws.
                    ref.element = true
                    (collector as FlowCollector<T>).emit(value)
                }
            }
            else -> {
                val ctx = flag as CoroutineContext
                withContextUndispatched(ctx, value, collector, predicate as suspend (T) -> Unit)
            }
        }
    }
}
