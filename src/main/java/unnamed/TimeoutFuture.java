/*
 * Attaches a timeout to a source future when a completer-based future asks for one. describeTask
 * copies the source's outcome into completion. If the source is still pending, it also schedules a
 * TimeoutRunnable after timeoutMillis and adds a CancelRunnable built around that scheduled task
 * as a listener. kind chooses whether the source is watched directly or through a FutureWrapper's
 * delegate.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TimeoutFuture implements CompleterResolver {
    public final int kind;
    public final ObservableFuture future;
    public final ScheduledExecutorService scheduler;
    public final long timeoutMillis;

    public TimeoutFuture(ObservableFuture future, ScheduledExecutorService scheduler, long timeoutMillis, int kind) {
        this.kind = kind;
        this.future = future;
        this.scheduler = scheduler;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object describeTask(Completion completion) {
        int i = this.kind;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        long j = this.timeoutMillis;
        ScheduledExecutorService scheduledExecutorService = this.scheduler;
        ObservableFuture source = this.future;
        switch (i) {
            case 0:
                // Propagation starts from the wrapper, while the done check and the listener use
                // its delegate; CancelRunnable is built with variant 1.
                FutureWrapper futureWrapper = (FutureWrapper) source;
                FutureUtils.propagate(futureWrapper, completion);
                ResolvableFutureBase delegate = futureWrapper.delegate;
                // An already finished source needs no timer, so nothing is scheduled.
                if (!delegate.isDone()) {
                    TimeoutRunnable timeoutTask = new TimeoutRunnable(completion, futureWrapper, j);
                    ScheduledFuture scheduled = scheduledExecutorService.schedule(timeoutTask, j, timeUnit);
                    CancelRunnable cancelTask = new CancelRunnable(scheduled, 1);
                    Executor executor = ExecutorProvider.directExecutor();
                    // The direct executor runs the listener on whichever thread completes the
                    // delegate.
                    delegate.addListener(cancelTask, executor);
                }
                // The returned text labels the task with the watched source.
                return "TimeoutFuture[" + futureWrapper + "]";
            default:
                // Any other kind uses the source itself for everything, with CancelRunnable
                // variant 0.
                FutureUtils.propagate(source, completion);
                if (!source.isDone()) {
                    ScheduledFuture scheduled2 = scheduledExecutorService.schedule(new TimeoutRunnable(completion, source, j), j, timeUnit);
                    CancelRunnable cancelTask2 = new CancelRunnable(scheduled2, 0);
                    Executor executor2 = ExecutorProvider.directExecutor();
                    source.addListener(cancelTask2, executor2);
                }
                return "TimeoutFuture[" + source + "]";
        }
    }
}
