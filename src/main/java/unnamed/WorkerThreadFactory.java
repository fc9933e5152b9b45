/*
 * Names each pool thread worker-<kind>-<n>, with n counting from 1 for each factory, such as
 * worker-3-1 and then worker-3-2.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes numbered worker threads for a pool. */
public final class WorkerThreadFactory implements ThreadFactory {
    public final int kind;
    /**
     * Atomic, so threads created at the same moment still get distinct numbers.
     */
    private final AtomicInteger count = new AtomicInteger();

    public WorkerThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "worker-" + kind + "-" + count.incrementAndGet());
    }
}
