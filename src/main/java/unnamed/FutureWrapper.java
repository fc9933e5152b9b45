/*
 * Exposes a listenable future whose state lives in a CompleterToString delegate, and most calls go
 * straight to it. The Completion owner is held only weakly, so the wrapper does not keep it alive.
 * When a cancel succeeds, the owner's tag and future are cleared and set(null) is called on its
 * cancellationFuture.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class FutureWrapper implements ObservableFuture {
    public final CompleterToString delegate;
    public final WeakReference<Completion> ownerRef;

    public FutureWrapper(Completion owner) {
        this.delegate = new CompleterToString(this);
        this.ownerRef = new WeakReference<>(owner);
    }

    public final boolean setException(Throwable exception) {
        return this.delegate.setException(exception);
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        this.delegate.addListener(listener, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The owner is read before cancelling; if it has already been collected, cancel still goes
        // ahead and only the cleanup is skipped.
        Completion owner = (Completion) this.ownerRef.get();
        boolean cancelled = this.delegate.cancel(mayInterruptIfRunning);
        if (cancelled && owner != null) {
            owner.tag = null;
            owner.future = null;
            owner.cancellationFuture.set(null);
        }
        return cancelled;
    }

    @Override
    public final Object get() {
        return this.delegate.get();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return this.delegate.get(timeout, unit);
    }

    @Override
    public final boolean isCancelled() {
        // Cancellation is read from the delegate's stored value being a CancellationMarker, not
        // through a delegate method.
        return this.delegate.value instanceof CancellationMarker;
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
