package unnamed

import kotlin.coroutines.coroutineContext

/**
 * Stream whose collection depends on [kind]: kind 0 collects [source] as a [SourceStream] through a
 * [ForwardingSink]; any other kind runs [source] as a suspending block on a [ContextCheckedSink],
 * which is released afterwards.
 */
class FlowAdapter(
    val kind: Int,
    val source: Any,
) : ValueStream
{
    override suspend fun collect(collector: ValueSink) {
        when (kind) {
            0 -> (source as SourceStream).collect(ForwardingSink(1, collector))
            else -> {
                // The collector is checked against the caller's coroutine context, captured at
                // collect time.
                val safeCollector = ContextCheckedSink(collector, coroutineContext)
                try {
                    (source as suspend (ContextCheckedSink) -> Unit).invoke(safeCollector)
                } finally {
                    // Runs in finally, so the checked sink is released even when the block throws
                    // or is cancelled.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }
}
