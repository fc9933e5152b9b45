package unnamed

/** A source that can bring itself back to a usable state after a failure. */
fun interface RecoveringSource {
    /** Recovers this source; may suspend while it does. */
    suspend fun recover()
}
