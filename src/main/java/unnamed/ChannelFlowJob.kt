@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl
import kotlinx.coroutines.flow.internal.FusibleFlow

/**
 * Suspend job over a [StateStore]; [mode] selects the body:
 *   0 -> runs the store's update processing
 *   1 -> waits for the store's initializer, then collects its updates,
 *        dropping the oldest buffered values
 *   other -> returns the cached state if it is final; otherwise initializes
 *        the store and reads its state, returning an [ErrorState] if
 *        initialization fails
 */
class ChannelFlowJob(
    val owner: StateStore,
    val mode: Int
) : suspend (Any?) -> Any? {
    override suspend fun invoke(input: Any?): Any? {
        return when (mode) {
            0 -> { StateStore.runUpdates(owner); Unit }
            1 -> {
                val handle = owner.initializer.second as CompletableDeferred<*>
                handle.await()
                val flow2 = owner.coordinator().updates
                // Both branches use capacity 0 with DROP_OLDEST. A conflatable flow is fused
                // rather than wrapped in another operator.
                val flow = when (flow2) {
                    is FusibleFlow<*> -> (flow2 as FusibleFlow<Unit>).fuse(EmptyCoroutineContext, 0, BufferOverflow.DROP_OLDEST)
                    else -> ChannelFlowOperatorImpl(flow2, EmptyCoroutineContext, 0, BufferOverflow.DROP_OLDEST)
                }
                // Collection does not begin until the initializer signal has completed.
                flow.collect(SuspendingEmitter(2, owner))
                Unit
            }
            else -> {
                val asd = owner.cache
                // A final state is returned as it is, without initializing again.
                if (asd.current() is FinalState) {
                    return asd.current()
                }
                try {
                    owner.initialize()
                } catch (e: Throwable) {
                    // An initialization failure is returned as a value rather than thrown, and
                    // readState is skipped.
                    return ErrorState(-1, e)
                }
                StateStore.readState(owner, false)
            }
        }
    }
}
