/*
 * Builds a Completion and its FutureWrapper, links them both ways, then hands the Completion to
 * the resolver so it can finish the future at once or later.
 */
package unnamed;

/**
 * Makes a future that a resolver completes through the Completion it is handed (the
 * CallbackToFutureAdapter.getFuture role). A resolver that throws fails the future at once.
 */
public final class FutureAdapter {
    private FutureAdapter() {
    }

    public static ObservableFuture getFuture(CompleterResolver resolver) {
        Completion completion = new Completion();
        FutureWrapper future = new FutureWrapper(completion);
        completion.future = future;
        // The tag defaults to the resolver's class and is replaced only by a non-null describeTask
        // answer.
        completion.tag = resolver.getClass();
        try {
            Object tag = resolver.describeTask(completion);
            if (tag != null) {
                completion.tag = tag;
            }
        } catch (Exception e) {
            future.setException(e);
        }
        return future;
    }
}
