/*
 * Runs a callable when the handler executes this runnable, and routes its result or exception to a
 * completer that can be taken only once.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A callable scheduled on a handler whose result completes a future (the CameraX
 * HandlerScheduledFuture role). completerRef holds the future's completer until the callable runs
 * or the future is cancelled, whichever comes first.
 */
public final class ScheduledFutureHandle implements Runnable {
    public final AtomicReference<Completion> completerRef = new AtomicReference<>();
    public final Handler handler;
    public final Callable callable;

    public ScheduledFutureHandle(Handler handler, Callable callable) {
        this.handler = handler;
        this.callable = callable;
    }

    @Override
    public void run() {
        // getAndSet(null) claims the completer atomically: if the slot is already empty, the
        // callable is not called at all, and a second run does nothing.
        Completion completion = completerRef.getAndSet(null);
        if (completion != null) {
            try {
                completion.complete(callable.call());
            } catch (Exception e) {
                completion.completeExceptionally(e);
            }
        }
    }
}
