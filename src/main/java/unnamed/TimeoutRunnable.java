/*
 * When run, it always fails the completion with a TimeoutException. The message names the source
 * future and the limit in milliseconds. It does not look at whether the source has finished.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

/** Fails a completion with a TimeoutException when the source is not done in time. */
public final class TimeoutRunnable implements Runnable {
    public final Completion completion;
    public final Future source;
    public final long timeoutMillis;

    public TimeoutRunnable(Completion completion, Future source, long timeoutMillis) {
        this.completion = completion;
        this.source = source;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        completion.completeExceptionally(new TimeoutException("Future[" + source + "] is not done within " + timeoutMillis + " ms."));
    }
}
