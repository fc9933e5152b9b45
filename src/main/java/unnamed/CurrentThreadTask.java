/*
 * A Callable that reports the thread it runs on; it stores kind, but call does not read it.
 */
package unnamed;

import java.util.concurrent.Callable;

/** Returns the thread it runs on; submitted first, it captures an executor's thread. */
public final class CurrentThreadTask implements Callable<Thread> {
    public final int kind;

    public CurrentThreadTask(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread call() {
        return Thread.currentThread();
    }
}
