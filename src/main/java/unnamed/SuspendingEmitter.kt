@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import java.util.function.Consumer

// One emit() shared by several collectors: `kind` picks the collector that
// runs and `target` holds what that collector captured.
class SuspendingEmitter(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // kind and target must be created as a matching pair; a mismatch fails with a
        // ClassCastException on the first emit.
        when (kind) {
            // Hands each value to the captured consumer.
            0 -> {
                val awaiter = target as Consumer<Any?>
                awaiter.accept(value)
            }

            // Unwraps a state into its data for the downstream collector;
            // a failed state rethrows its cause.
            1 -> {
                val collector = target as FlowCollector<Any?>
                val state = value as StoreState
                if (state is ErrorState)
                    throw state.cause
                // Only DataState carries data to pass on; Uninitialized and FinalState end in an
                // illegal-state error, and any other state throws NoWhenBranchMatchedException.
                if (state !is DataState) {
                    if (state is Uninitialized || state is FinalState) {
                        CueFunctions.throwIllegalState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    } else {
                        throw NoWhenBranchMatchedException()
                    }
                } else {
                    collector.emit(state.value)
                }
            }

            // Re-reads the store unless it is still uninitialized.
            2 -> {
                val sandbox = target as StateStore
                if (sandbox.cache.current() !is Uninitialized) StateStore.readDataAndUpdateCache(sandbox, true)
            }

            // Stores the first value and aborts the flow.
            else -> {
                val ref = target as Ref.ObjectRef<Any?>
                ref.element = value
                // Throwing is how the flow stops after one value, so the caller of collect must
                // catch AbortFlowException and then read ref.element.
                throw AbortFlowException(this)
            }
        }
    }
}
