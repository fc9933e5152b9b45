/*
 * Runs GL work on the thread that threadFuture reports, running a task inline when the caller is
 * already on that thread. A single lock guards the released flag and the pendingTasks queue. Once
 * released is set, enqueue drops tasks and submitTask drops those marked ignoreWhenReleased.
 * Failures from running, waiting or submitting go through reportError, which calls the
 * ErrorListener only the first time. Waits on threadFuture, on submitted tasks and on shutdown are
 * bounded by timeoutMs.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class GlThread {
    public boolean released;
    public final ExecutorService executor;
    public final Future threadFuture;
    public final Object lock = new Object();
    public final ArrayDeque pendingTasks = new ArrayDeque();
    public static final int FLAGS = 0;
    /**
     * Set in the static block: 5000 ms when Defaults.useLongTimeouts() is true, otherwise 500 ms.
     */
    public static final long timeoutMs;
    public final boolean shutdownOnRelease;
    public final ErrorListener errorListener;

    public GlThread(ExecutorService executorService, boolean shouldShutdown, ErrorListener erroringBeingListener) {
        ExecutorService executorService2 = executorService;
        this.executor = executorService2;
        // The first task submitted; isOnGlThread reads its result back as a Thread and compares it
        // with the caller's thread.
        Callable glThreadCallable = new CurrentThreadTask(2);
        this.threadFuture = executorService2.submit(glThreadCallable);
        this.shutdownOnRelease = shouldShutdown;
        this.errorListener = erroringBeingListener;
    }

    /**
     * Marks the instance released and drops queued tasks under the lock. It then submits a
     * SignalTask wrapped in a GlThreadTask and blocks on the latch. Unlike release, this wait has
     * no timeout and the executor is not shut down.
     */
    public final void awaitRelease() throws InterruptedException {
        synchronized (lock) {
            released = true;
            pendingTasks.clear();
        }

        CountDownLatch latch = new CountDownLatch(1);
        SignalTask glReleaseTask = new SignalTask(6, this, latch);
        ExecutorService executor2 = executor;
        executor2.submit(new GlThreadTask(2, this, glReleaseTask, false));
        latch.await();
    }

    /**
     * Only the first call reaches the listener: it sets released under the lock, and later calls
     * return early. An error raised after release or awaitRelease is therefore dropped.
     */
    public final void reportError(Exception exception) {
        synchronized (lock) {
            if (released) {
                return;
            }
            released = true;
        }
        ErrorListener unexpectedExceptionListener = errorListener;
        FactoryException error = FactoryException.from(-9223372036854775807L, exception);
        unexpectedExceptionListener.onError(error);
    }

    /**
     * On the GL thread, r runs inline. Anywhere else it is submitted, and the caller waits up to
     * timeoutMs. In both paths a task exception, an execution failure or a timeout goes to
     * reportError and does not propagate; only InterruptedException escapes. A timed-out task is
     * not cancelled and may still run later.
     */
    public final void runSafely(GlTask r) throws InterruptedException {
        if (isOnGlThread()) {
            try {
                r.run();
                return;
            } catch (Exception e) {
                reportError(e);
                return;
            }
        }
        try {
            ExecutorService executor = this.executor;
            executor.submit(new MultiTaskRunnable2(18, this, r)).get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (RuntimeException | ExecutionException | TimeoutException e) {
            reportError(e);
        }
    }

    /**
     * Waits up to timeoutMs for threadFuture. Interruption is rethrown; any other failure, such as
     * a timeout, is reported and answers false.
     */
    public final boolean isOnGlThread() throws InterruptedException {
        try {
            return Thread.currentThread() == ((Thread) threadFuture.get(timeoutMs, TimeUnit.MILLISECONDS));
        } catch (InterruptedException e) {
            throw e;
        } catch (Exception e) {
            reportError(e);
            return false;
        }
    }

    /**
     * Must be called off the GL thread, or checkState fails.
     */
    public final void release(GlTask r) throws InterruptedException {
        boolean notOnGlThread = !isOnGlThread();
        Checks.checkState(notOnGlThread);
        synchronized (lock) {
            released = true;
            pendingTasks.clear();
        }
        ExecutorService executor = this.executor;
        // r is submitted with the same flag that submitTask passes as ignoreWhenReleased, set to
        // false, after released is already true.
        executor.submit(new GlThreadTask(2, this, r, false));
        // With shutdownOnRelease, the executor is shut down and given timeoutMs (500 or 5000 ms)
        // to finish. A timeout notifies the listener directly, because released is already set and
        // reportError would drop the error.
        if (shutdownOnRelease) {
            executor.shutdown();
            boolean terminated = executor.awaitTermination(timeoutMs, TimeUnit.MILLISECONDS);
            if (!terminated) {
                errorListener.onError(new FactoryException("Release timed out. OpenGL resources may not be cleaned up properly."));
            }
        }
    }

    /**
     * The released check and the submit share the lock, so a concurrent release cannot set
     * released between them. A RejectedExecutionException, as from an executor that has been shut
     * down, is kept and reported only after the lock is released.
     */
    public final void submitTask(GlTask r, boolean ignoreWhenReleased) {
        RejectedExecutionException exception = null;
        synchronized (lock) {
            if (released && ignoreWhenReleased) {
                return;
            }
            try {
                executor.submit(new GlThreadTask(2, this, r, ignoreWhenReleased));
            } catch (RejectedExecutionException e) {
                exception = e;
            }
        }
        if (exception != null) {
            reportError(exception);
        }
    }

    /**
     * Queues r under the lock, then submits a ReadIndexTask marked ignoreWhenReleased; a release
     * in between drops both the queued task and that ReadIndexTask.
     */
    public final void enqueue(GlTask r) {
        synchronized (lock) {
            if (released) {
                return;
            }
            pendingTasks.add(r);
        }
        submitTask(new ReadIndexTask(), true);
    }

    /**
     * Fails checkState when called off the GL thread. An interrupt during the wait restores the
     * thread's interrupt flag and is reported, not thrown.
     */
    public final void checkGlThread() {
        try {
            boolean onGlThread = isOnGlThread();
            Checks.checkState(onGlThread);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            reportError(e);
        }
    }

    static {
        boolean longTimeouts = Defaults.useLongTimeouts();
        timeoutMs = longTimeouts ? 5000L : 500L;
    }
}
