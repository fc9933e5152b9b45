/*
 * A one-shot future. complete, reached through set, setException or cancel, stores the first
 * outcome into value under the object's lock and wakes waiting get calls with notifyAll. It then
 * takes the listener list and runs each listener outside the lock on that listener's executor.
 * addListener shares the same lock, so each listener is either queued before completion or run at
 * once, never both and never neither. Both get methods wait on the same monitor and decode value
 * through outcome, which turns a cancellation or a failure into an exception.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed from outside by set, setException or cancel; the first of them wins. value is
 * null while pending, then the result (NULL_RESULT for null), a Failure, or a CancellationMarker.
 */
public abstract class ResolvableFutureBase implements ObservableFuture {
    /**
     * Stands in for a null result, because a null value is what marks the future as pending.
     */
    private static final Object NULL_RESULT = new Object();
    public volatile Object value;
    /**
     * Pairs of listener and executor. complete sets this to null, after which addListener only
     * takes its direct path.
     */
    private ArrayList<Object[]> listeners = new ArrayList<>();

    /** A failed future's cause. */
    private static final class Failure {
        final Throwable cause;

        Failure(Throwable cause) {
            this.cause = cause;
        }
    }

    public boolean set(Object result) {
        return complete(result == null ? NULL_RESULT : result);
    }

    public boolean setException(Throwable exception) {
        return complete(new Failure(exception));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return complete(new CancellationMarker(mayInterruptIfRunning));
    }

    private boolean complete(Object outcome) {
        ArrayList<Object[]> toRun;
        synchronized (this) {
            // A later set, setException or cancel loses here and returns false without touching
            // value or listeners.
            if (value != null) {
                return false;
            }
            value = outcome;
            notifyAll();
            // The list is taken and nulled inside the lock, so nothing can be added to it
            // afterward; the listener code then runs without holding this object's lock.
            toRun = listeners;
            listeners = null;
        }
        for (Object[] entry : toRun) {
            ((Executor) entry[1]).execute((Runnable) entry[0]);
        }
        return true;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        synchronized (this) {
            if (value == null) {
                listeners.add(new Object[]{listener, executor});
                return;
            }
        }
        // The future is already complete, so the listener runs now on its executor, outside the
        // lock.
        executor.execute(listener);
    }

    /** Waits for the outcome; a failure or interruption is thrown as it is, without being declared. */
    @Override
    public Object get() {
        try {
            synchronized (this) {
                // The loop guards against spurious wakeups; notifyAll in complete ends it.
                while (value == null) {
                    wait();
                }
            }
            return outcome();
        } catch (InterruptedException | ExecutionException e) {
            // Rethrows the checked exception unchanged, even though the method declares none.
            throw ResolvableFutureBase.<RuntimeException>sneakyThrow(e);
        }
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        // An absolute deadline lets each early wakeup recompute the remaining wait. For example,
        // after waking 300 ms into a 1 s timeout, the next wait is about 700 ms.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (value == null) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException("Waited " + timeout + " " + unit + " for " + this);
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        try {
            return outcome();
        } catch (ExecutionException e) {
            throw ResolvableFutureBase.<RuntimeException>sneakyThrow(e);
        }
    }

    private Object outcome() throws ExecutionException {
        Object v = value;
        if (v instanceof CancellationMarker) {
            // A cancellation is thrown as an unchecked CancellationException, not wrapped in an
            // ExecutionException.
            throw new CancellationException("Task was cancelled.");
        }
        if (v instanceof Failure) {
            throw new ExecutionException(((Failure) v).cause);
        }
        return v == NULL_RESULT ? null : v;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public boolean isCancelled() {
        return value instanceof CancellationMarker;
    }

    /** Extra detail shown while pending, or null. */
    public String pendingToString() {
        return null;
    }

    @Override
    public String toString() {
        Object v = value;
        String status;
        if (v == null) {
            String info = pendingToString();
            status = "PENDING" + (info != null ? ", info=[" + info + "]" : "");
        } else if (v instanceof CancellationMarker) {
            status = "CANCELLED";
        } else if (v instanceof Failure) {
            status = "FAILURE, cause=[" + ((Failure) v).cause + "]";
        } else {
            status = "SUCCESS, result=[" + (v == NULL_RESULT ? null : v) + "]";
        }
        return super.toString() + "[status=" + status + "]";
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
