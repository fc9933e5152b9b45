/*
 * One daemon thread named "model-tasks" runs every submitted task, one at a time in submission
 * order, and does not keep the process from exiting.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background executor that model work runs on. */
public enum TaskExecutors implements Executor {
    INSTANCE;

    private final ExecutorService pool = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "model-tasks");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }
}
