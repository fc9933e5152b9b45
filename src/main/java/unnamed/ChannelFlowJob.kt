package unnamed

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
                val handle = owner.initializer.signal as CompletionSignal
                handle.await()
                val flow2 = owner.coordinator().updates
                // Both branches use capacity 0 with DROP_OLDEST. A conflatable flow is fused
                // rather than wrapped in another operator.
                val flow = when (flow2) {
                    is ConflatableFlow -> FlowFusion.fuse(flow2 as BufferedFlow, null, 0, OverflowStrategy.DROP_OLDEST, 1)
                    else -> OperatorFlow(flow2, EmptyContext.INSTANCE, 0, OverflowStrategy.DROP_OLDEST)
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
