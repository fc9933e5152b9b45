/*
 * Completes itself through set in the constructor, so every instance is already done once
 * construction returns. One shared instance serves null.
 */
package unnamed;

/** A future that is already complete (the Futures.immediateFuture role). */
public final class CompletedFuture extends ResolvableFutureBase {
    /** Complete with the value null. */
    public static final CompletedFuture NULL_RESULT = new CompletedFuture(null);

    public CompletedFuture(Object value) {
        set(value);
    }
}
