/*
 * A FIFO of Runnables guarded by the object's lock, plus a volatile ready flag. add appends under
 * the lock. drain takes one task at a time under the lock, so tasks added during a drain still run
 * in that drain, in order. Retry drains only once ready is set; Step just forwards to its target.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * The work that ServiceHolder kind 7 runs when it is ready, or defers: the checkout names its parts
 * only there, so they are written from that use. Tasks handed to it wait in order until run.
 */
public final class PendingWork {
    /**
     * Volatile, so a Retry running on another thread sees the flag without taking the lock.
     */
    public volatile boolean ready;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    /** Runs a target's work: the task of ServiceHolder kind 7's ready branch. */
    public static final class Step implements Runnable {
        public final int kind;
        public final Runnable target;

        public Step(int kind, Runnable target) {
            this.kind = kind;
            this.target = target;
        }

        @Override
        public void run() {
            target.run();
        }
    }

    /** Runs the deferred work once it is ready: the task of kind 7's other branch. */
    public static final class Retry implements Runnable {
        public final PendingWork work;
        public final int kind;

        public Retry(PendingWork work, int kind) {
            this.work = work;
            this.kind = kind;
        }

        @Override
        public void run() {
            if (work.ready) {
                work.drain();
            }
        }
    }

    /** Where kind 7 posts the retry; first puts it ahead of the waiting tasks. */
    public interface Scheduler {
        void schedule(Runnable task, boolean first);
    }

    public synchronized void add(Runnable task) {
        queue.add(task);
    }

    /** Runs the tasks that wait, in order. */
    public void drain() {
        while (true) {
            Runnable next;
            synchronized (this) {
                next = queue.poll();
            }
            if (next == null) {
                return;
            }
            // Runs the task outside the lock so other threads can add meanwhile; drain returns
            // only after it finds the queue empty.
            next.run();
        }
    }
}
