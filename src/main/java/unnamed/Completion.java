/*
 * Lets one holder complete a FutureWrapper at most once. Both complete methods read the current
 * future and try to set it. On success they clear both future and tag, so later calls return
 * false.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Completes the future it was handed out with. tag describes the operation; once the future is
 * completed here, tag and future are dropped.
 */
public final class Completion {
    public Object tag;
    public FutureWrapper future;
    /** Completes when the future is cancelled. */
    public ResolvableFutureBase cancellationFuture = new ResolvableFutureBase() {
    };

    public boolean complete(Object value) {
        FutureWrapper f = future;
        // A null future means it was already completed here or was never set. In that case false
        // is returned and nothing is touched.
        boolean done = f != null && f.delegate.set(value);
        if (done) {
            // Dropping the references after success lets the future and the tag be collected while
            // this object lives on.
            tag = null;
            future = null;
        }
        return done;
    }

    public boolean completeExceptionally(Throwable error) {
        FutureWrapper f = future;
        // Errors go through the wrapper's own setException, whereas values go through its
        // delegate's set.
        boolean done = f != null && f.setException(error);
        if (done) {
            tag = null;
            future = null;
        }
        return done;
    }

    /** Runs listener on executor if the future is cancelled. */
    public void addCancellationListener(Runnable listener, Executor executor) {
        cancellationFuture.addListener(listener, executor);
    }
}
