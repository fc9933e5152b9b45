/*
 * Exposes its work as an ObservableFuture that callers can wait on.
 */
package unnamed;

/** Something that can be waited on as a listenable future. */
public interface FutureProvider {
    ObservableFuture toListenableFuture();
}
