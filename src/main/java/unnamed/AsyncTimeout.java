/*
 * Keeps a lock-guarded, singly linked queue of pending timeouts behind a shared sentinel node,
 * ordered by the time left until each fires. enter links this timeout in and exit unlinks it, and
 * each enter must be matched by an exit before the next enter. The first enter that queues
 * anything creates the sentinel and starts a daemon watchdog thread. Inserting at the front
 * signals condition so that a waiter can recompute its wait.
 */
package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public class AsyncTimeout extends okio.Timeout {
    public static AsyncTimeout head;
    public boolean inQueue;
    public AsyncTimeout next;
    public long timeoutAt;
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();
    public static final long IDLE_TIMEOUT_MILLIS = 60000L;
    public static final long IDLE_TIMEOUT_NANOS = 60000000000L;

    public final void enter() {
        long j;
        long j2 = this.timeoutNanos();
        boolean z = this.hasDeadline();
        // With neither a timeout nor a deadline there is nothing to watch, so nothing is queued.
        if (j2 == 0 && !z) {
            return;
        }
        ReentrantLock reentrantLock = lock;
        reentrantLock.lock();
        try {
            if (!(!this.inQueue)) {
                throw new IllegalStateException("Unbalanced enter/exit");
            }
            this.inQueue = true;
            if (head == null) {
                head = new AsyncTimeout();
                Thread thread = new WatchdogThread("Okio Watchdog");
                thread.setDaemon(true);
                thread.start();
            }
            long nanoTime = System.nanoTime();
            // Example: a 5 s timeout with the deadline 3 s away gives timeoutAt = now + 3 s, the
            // earlier of the two.
            if (j2 != 0 && z) {
                this.timeoutAt = Math.min(j2, deadlineNanoTime() - nanoTime) + nanoTime;
            } else if (j2 != 0) {
                this.timeoutAt = j2 + nanoTime;
            } else if (z) {
                this.timeoutAt = deadlineNanoTime();
            } else {
                throw new AssertionError();
            }
            j = this.timeoutAt - nanoTime;
            AsyncTimeout asyncTimeout = head;
            // The queue stays sorted by the time left until each timeout fires.
            while (true) {
                AsyncTimeout asyncTimeout2 = asyncTimeout.next;
                // Compares remaining times rather than absolute nanoTime values, and because of >=
                // a node whose time equals an existing one goes after it.
                if (asyncTimeout2 != null && j >= asyncTimeout2.timeoutAt - nanoTime) {
                    asyncTimeout = asyncTimeout.next;
                } else {
                    break;
                }
            }
            this.next = asyncTimeout.next;
            asyncTimeout.next = this;
            if (asyncTimeout == head) {
                condition.signal();
            }
            Unit unit = Unit.INSTANCE;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Returns false when this timeout was found and unlinked, or when enter never queued it.
     * Returns true when it was marked as queued but is no longer linked.
     */
    public final boolean exit() {
        ReentrantLock reentrantLock = lock;
        reentrantLock.lock();
        try {
            if (!this.inQueue) {
                return false;
            }
            this.inQueue = false;
            AsyncTimeout asyncTimeout = head;
            while (asyncTimeout != null) {
                AsyncTimeout asyncTimeout2 = asyncTimeout.next;
                if (asyncTimeout2 == this) {
                    asyncTimeout.next = this.next;
                    this.next = null;
                    return false;
                }
                asyncTimeout = asyncTimeout2;
            }
            return true;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Empty hook that subclasses can override.
     */
    public void timedOut() {
    }
}
