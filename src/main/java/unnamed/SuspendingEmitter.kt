package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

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
                val awaiter = target as t50
                awaiter.accept(value)
            }

            // Unwraps a state into its data for the downstream collector;
            // a failed state rethrows its cause.
            1 -> {
                val collector = target as FlowCollector<Any?>
                val state = value as ib3
                if (state is mo2)
                    throw state.b
                // Only aa0 carries data to pass on; e01 and kn3 end in an illegal-state error, and
                // any other state throws v92.
                if (state !is aa0) {
                    if (state is e01 || state is kn3) {
                        CueFunctions.throwIllegalState("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    } else {
                        throw v92()
                    }
                } else {
                    collector.emit(state.b)
                }
            }

            // Re-reads the store unless it is still uninitialized.
            2 -> {
                val sandbox = target as vb0
                if (sandbox.h.m() !is e01) vb0.f(sandbox, true)
            }

            // Stores the first value and aborts the flow.
            else -> {
                val ref = target as Ref.ObjectRef<Any?>
                ref.element = value
                // Throwing is how the flow stops after one value, so the caller of collect must
                // catch k and then read ref.element.
                throw k(this)
            }
        }
    }
}
