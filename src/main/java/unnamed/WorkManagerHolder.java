/*
 * Captures a WorkManagerImpl's processor, database and task executor once, then hands work to its
 * task thread as MultiTaskRunnable instances. startWork queues a start and returns at once.
 * getWorkInfos queues a query and returns the task's future, which completes later on the task
 * thread.
 */
package unnamed;

import androidx.work.WorkerParameters;
import androidx.work.impl.Processor;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;

/**
 * The parts of WorkManager that its background tasks use. Work is started (MultiTaskRunnable
 * kind 7) and work infos are queried (kind 8) on WorkManager's task thread.
 */
public final class WorkManagerHolder {
    public final Processor processor;
    public final WorkDatabase workDatabase;
    public final androidx.work.impl.utils.taskexecutor.TaskExecutor taskExecutor;

    public WorkManagerHolder(WorkManagerImpl workManager) {
        this.processor = workManager.getProcessor();
        this.workDatabase = workManager.getWorkDatabase();
        this.taskExecutor = workManager.getWorkTaskExecutor();
    }

    public void startWork(StartStopToken token, WorkerParameters.RuntimeExtras extras) {
        taskExecutor.executeOnTaskThread(new MultiTaskRunnable(this, token, extras, 7));
    }

    /**
     * The query holds ids (first), unique names (second), states (third) and tags (fourth); the
     * future gets the matching work infos.
     */
    public ResultFuture getWorkInfos(MultiRoleHolder query) {
        MultiTaskRunnable task = new MultiTaskRunnable(this, query);
        taskExecutor.executeOnTaskThread(task);
        // The future is returned right after queuing, before the query has necessarily run, so
        // results must be read through it. source must hold a ResultFuture or the cast throws.
        return (ResultFuture) task.source;
    }
}
