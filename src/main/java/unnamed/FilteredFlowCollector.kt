package unnamed

import kotlin.jvm.internal.Ref

/**
 * Collector with two forms: the first drops values while [predicate] holds and
 * passes on every value from the first one it rejects; the second emits each
 * value through [ContextSwitch.runIn] in a captured context.
 */
class FilteredFlowCollector<T> : ValueCollector<T> {
    /**
     * These fields are untyped because the two constructors store different kinds of values in
     * them. mode says how emit must cast each one.
     */
    val flag: Any
    val collector: Any
    val predicate: Any
    val mode: Int

    // Drops values until [predicate] first returns false.
    constructor(flag: Ref.BooleanRef, collector: ValueCollector<T>, predicate: suspend (T) -> Boolean) {
        mode = 0
        this.flag = flag
        this.collector = collector
        this.predicate = predicate
    }

    // Emits values in [context].
    constructor(collector: ValueCollector<T>, context: ExecutionContext) {
        mode = 1
        this.flag = context
        this.collector = ContextState.capture(context)
        this.predicate = SpillContextAccess(collector, null, 7)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) {
        when (mode) {
            0 -> {
                val ref = flag as Ref.BooleanRef
                // Once the flag is set, every later value passes straight through and the
                // predicate is never called again.
                if (ref.element) {
                    (collector as ValueCollector<T>).emit(value)
                    return
                }
                val shouldEmit = (predicate as suspend (T) -> Boolean).invoke(value)
                if (!shouldEmit) {
                    // The flag is set before emitting, so it stays latched even if the downstream
                    // emit throws.
                    ref.element = true
                    (collector as ValueCollector<T>).emit(value)
                }
            }
            else -> {
                val ctx = flag as ExecutionContext
                ContextSwitch.runIn(ctx, value, collector, predicate as SpillContextAccess)
            }
        }
    }
}
