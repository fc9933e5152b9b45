@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

/**
 * Stream whose collection depends on [kind]: kind 0 collects [source] as a [Flow] through a
 * [SuspendingEmitter]; any other kind runs [source] as a suspending block on a [SafeCollector],
 * which is released afterwards.
 */
class FlowAdapter(
    val kind: Int,
    val source: Any,
) : Flow<Any?>
{
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> (source as Flow<Any?>).collect(SuspendingEmitter(1, collector))
            else -> {
                // The collector is checked against the caller's coroutine context, captured at
                // collect time.
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (source as suspend (SafeCollector<Any?>) -> Unit).invoke(safeCollector)
                } finally {
                    // Runs in finally, so the checked sink is released even when the block throws
                    // or is cancelled.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }
}
