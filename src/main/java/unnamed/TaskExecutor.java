/*
 * Executor with two modes set by the constructor. Kind 0 runs tasks on a two-thread fixed pool
 * made with WorkerThreadFactory(3). Kind 1 posts them to the Handler held in the given
 * ValueTuple's third slot.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor implements Executor {
    public static volatile TaskExecutor instance;
    public final int kind;
    public final Object target;

    public TaskExecutor() {
        kind = 0;
        target = Executors.newFixedThreadPool(2, new WorkerThreadFactory(3));
    }

    public TaskExecutor(ValueTuple tuple) {
        kind = 1;
        target = tuple;
    }

    @Override
    public final void execute(Runnable runnable) {
        int i = kind;
        Object obj = target;
        switch (i) {
            case 0:
                ((ExecutorService) obj).execute(runnable);
                return;
            // Any kind other than 0 takes this path; the third slot must hold a Handler, or
            // execute throws ClassCastException.
            default:
                ((Handler) ((ValueTuple) obj).third).post(runnable);
                return;
        }
    }
}
