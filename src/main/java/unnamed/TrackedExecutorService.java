/*
 * Wraps a ThreadPoolExecutor as an ExecutorService that works in try-with-resources. Each
 * ExecutorService method forwards directly to the wrapped executor, so queueing, rejection and
 * shutdown behave as that executor defines them. close adds an orderly shutdown: it stops
 * accepting work, then blocks until the submitted tasks finish.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TrackedExecutorService implements ExecutorService, AutoCloseable {
    public static volatile int poolCount;
    /**
     * The pool that receives every forwarded call; close ends its lifecycle.
     */
    public final ThreadPoolExecutor executor;

    public TrackedExecutorService(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    @Override
    public void shutdown() {
        executor.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return executor.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return executor.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return executor.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executor.awaitTermination(timeout, unit);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return executor.submit(task, result);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return executor.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return executor.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return executor.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return executor.invokeAny(tasks, timeout, unit);
    }

    @Override
    public String toString() {
        return executor.toString();
    }

    @Override
    public void close() {
        if ((Object) this == ForkJoinPool.commonPool()) {
            return;
        }
        // An executor that has already terminated returns at once, so a second close does no work.
        boolean terminated = executor.isTerminated();
        if (!terminated) {
            shutdown();
            boolean interrupted = false;
            // Waits in one-day slices and leaves the loop only when awaitTermination reports true,
            // so close can block indefinitely on a task that never finishes.
            while (!terminated) {
                try {
                    terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    // The first interrupt escalates to shutdownNow, which interrupts running tasks
                    // and drops queued ones; later interrupts are absorbed and the wait continues.
                    if (!interrupted) {
                        shutdownNow();
                        interrupted = true;
                    }
                }
            }
            // The interrupt status cleared by the caught exception is restored before returning,
            // so callers still see that the thread was interrupted.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
