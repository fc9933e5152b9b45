/*
 * Loop thread that, while holding AsyncTimeout.lock, asks awaitTimeout for the next due node. It
 * calls timedOut() only after releasing the lock, so callbacks never run under it.
 */
package unnamed;

/**
 * The watchdog of {@link AsyncTimeout}: waits for the first queued timeout to fall due, takes it
 * out of the queue and calls its timedOut(); ends after the queue has stayed empty for
 * IDLE_TIMEOUT_MILLIS.
 */
public final class WatchdogThread extends Thread {
    public WatchdogThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        while (true) {
            AsyncTimeout timedOut;
            AsyncTimeout.lock.lock();
            try {
                timedOut = awaitTimeout();
                // Getting the head sentinel back means the queue stayed idle for a full period.
                // head is then cleared and the thread ends.
                if (timedOut == AsyncTimeout.head) {
                    AsyncTimeout.head = null;
                    return;
                }
            } catch (InterruptedException ignored) {
                // An interrupt only restarts the wait.
                continue;
            } finally {
                AsyncTimeout.lock.unlock();
            }
            if (timedOut != null) {
                timedOut.timedOut();
            }
        }
    }

    /**
     * Removes and returns the timeout at the head of the queue once due. Returns null when it
     * waited without one falling due, and the head node itself when the queue stayed idle.
     * Called with the lock held.
     */
    static AsyncTimeout awaitTimeout() throws InterruptedException {
        AsyncTimeout head = AsyncTimeout.head;
        AsyncTimeout node = head.next;
        if (node == null) {
            long start = System.nanoTime();
            AsyncTimeout.condition.await(AsyncTimeout.IDLE_TIMEOUT_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Both checks are needed because a node may be queued during the wait and await may
            // return early on a signal. Only an empty queue after a full idle period returns the
            // head.
            return head.next == null && System.nanoTime() - start >= AsyncTimeout.IDLE_TIMEOUT_NANOS ? head : null;
        }
        long waitNanos = node.timeoutAt - System.nanoTime();
        if (waitNanos > 0) {
            AsyncTimeout.condition.await(waitNanos, java.util.concurrent.TimeUnit.NANOSECONDS);
            // Returning null makes run loop and look at the queue again, since it may have changed
            // during the wait.
            return null;
        }
        head.next = node.next;
        node.next = null;
        return node;
    }
}
