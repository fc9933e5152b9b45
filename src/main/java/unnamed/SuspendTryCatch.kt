package unnamed

/**
 * Runs [action] with [collector] and [cause]. If the action fails with an error other than [cause],
 * [cause] is added to that error as suppressed before it is rethrown.
 */
suspend fun suspendTryCatch(
    collector: CompletionCollector,
    action: CompletionAction,
    cause: Throwable?,
) {
    try {
        action.run(collector, cause)
    } catch (e: Throwable) {
        // Skipped when the action rethrew cause itself, because a throwable cannot suppress
        // itself.
        if (cause != null && cause !== e) {
            ThrowableUtils.addSuppressed(e, cause)
        }
        throw e
    }
}
