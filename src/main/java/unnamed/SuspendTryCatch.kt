package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs [action] with [collector] and [cause]. If the action fails with an error other than [cause],
 * [cause] is added to that error as suppressed before it is rethrown.
 */
suspend fun suspendTryCatch(
    collector: FlowCollector<Any?>,
    action: suspend FlowCollector<Any?>.(Throwable?) -> Unit,
    cause: Throwable?,
) {
    try {
        action.invoke(collector, cause)
    } catch (e: Throwable) {
        // Skipped when the action rethrew cause itself, because a throwable cannot suppress
        // itself.
        if (cause != null && cause !== e) {
            e.addSuppressed(cause)
        }
        throw e
    }
}
