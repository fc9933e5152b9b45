/*
 * Links an ObservableFuture to a Completion in both directions. A listener on the source copies
 * its value or its unwrapped failure into the completion. A cancellation listener on the
 * completion cancels the source. Both listeners run inline on the direct executor.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/** Helpers that link futures to completions. */
public final class FutureUtils {
    private FutureUtils() {
    }

    /**
     * Completes completion with the outcome of source once source is done: its value, its failure,
     * or a cancel. Cancelling the completion's future cancels source.
     */
    public static void propagate(ObservableFuture source, Completion completion) {
        source.addListener(() -> {
            try {
                completion.complete(source.get());
            } catch (ExecutionException e) {
                // ExecutionException is unwrapped, so the completion fails with the exception the
                // source itself ended with.
                completion.completeExceptionally(e.getCause());
            } catch (CancellationException | InterruptedException e) {
                // A cancel or an interrupt cancels the completion's future instead of completing
                // it; that future may be null, so it is checked first.
                FutureWrapper future = completion.future;
                if (future != null) {
                    future.cancel(false);
                }
            }
        }, ExecutorProvider.directExecutor());
        // This is registered after the result listener, so a cancel from either side reaches the
        // other.
        completion.addCancellationListener(() -> source.cancel(true), ExecutorProvider.directExecutor());
    }
}
