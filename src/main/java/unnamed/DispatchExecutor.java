/*
 * Executor that runs tasks on one of three back ends picked by kind: kind 0 hands them to a
 * single-thread pool, kind 1 wraps each in a RunnableWrapper before passing it to a supplied
 * executor service, and kind 2 posts it to a handler on the main looper.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DispatchExecutor implements Executor {

    public static volatile DispatchExecutor instance;
    public final Object worker;
    public final int kind;

    /**
     * Kind 2 builds the main-looper handler; every other value builds a single-thread pool.
     */
    public DispatchExecutor(int i) {
        this.kind = i;
        switch (kind) {
            case 2:
                MainThreadHandler obj = new MainThreadHandler(Looper.getMainLooper(), 4, false);
                Looper.getMainLooper();
                worker = obj;
                return;
            default:
                worker = Executors.newSingleThreadExecutor(new WorkerThreadFactory(2));
        }
    }

    public DispatchExecutor(ExecutorService executorService) {
        this.kind = 1;
        this.worker = executorService;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                ((ExecutorService) worker).execute(runnable);
                return;
            case 1:
                int i4 = 1;
                ((Executor) this.worker).execute(new RunnableWrapper(runnable, i4));
                return;
            default:
                ((MainThreadHandler) this.worker).post(runnable);
        }
    }
}
