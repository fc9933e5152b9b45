/*
 * Drives one worker run in three steps across two executors. The main executor waits for the ready
 * future and starts the worker. The background executor reads the outcome once workFuture
 * completes. onWorkFinished then commits the state change in one transaction, and finished is the
 * signal callers wait on.
 */
package unnamed;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/**
 * Runs one worker of a work spec. {@link #start} starts the worker once a ready future completes
 * (MultiTaskRunnable kind 10) and reads its result when it ends (kind 11); onWorkFinished then
 * writes the outcome to the work database.
 */
public final class WorkerRunnable {
    public static final String TAG = androidx.work.Logger.tagWithPrefix("WorkerWrapper");
    public final WorkSpec workSpec;
    public final ListenableWorker worker;
    public final WorkDatabase workDatabase;
    /** Completed with true when the work must be scheduled again. */
    public final ResultFuture finished = new ResultFuture();
    public ListenableFuture<ListenableWorker.Result> innerFuture;
    /** Stays a failure unless the worker returns a result. */
    public ListenableWorker.Result result = ListenableWorker.Result.failure();

    public WorkerRunnable(WorkSpec workSpec, ListenableWorker worker, WorkDatabase workDatabase) {
        this.workSpec = workSpec;
        this.worker = worker;
        this.workDatabase = workDatabase;
    }

    /**
     * workFuture links the two steps: the kind 10 task completes it on the main executor, and only
     * then does the kind 11 listener run on the background executor.
     */
    public void start(ListenableFuture<?> ready, Executor mainExecutor, Executor backgroundExecutor) {
        ResultFuture workFuture = new ResultFuture();
        mainExecutor.execute(new MultiTaskRunnable(ready, workFuture, this, 10));
        String description = "Work [ id=" + workSpec.id + ", class=" + workSpec.workerClassName + " ]";
        workFuture.addListener(new MultiTaskRunnable(workFuture, description, this, 11), backgroundExecutor);
    }

    /**
     * Only a spec still RUNNING is updated: a success stores its output, a retry enqueues it again,
     * any other result fails it.
     */
    public void onWorkFinished() {
        WorkSpecDao dao = workDatabase.workSpecDao();
        boolean reschedule = false;
        // The state read and the writes share one transaction, so the RUNNING check and the update
        // see the same row; a spec cancelled or stopped in the meantime is left untouched.
        workDatabase.beginTransaction();
        try {
            if (dao.getState(workSpec.id) == WorkInfo.State.RUNNING) {
                // A retry stores no output; it only sets reschedule so that waiters learn the spec
                // must run again.
                if (result instanceof ListenableWorker.Result.Retry) {
                    dao.setState(WorkInfo.State.ENQUEUED, workSpec.id);
                    reschedule = true;
                } else {
                    boolean success = result instanceof ListenableWorker.Result.Success;
                    dao.setState(success ? WorkInfo.State.SUCCEEDED : WorkInfo.State.FAILED, workSpec.id);
                    dao.setOutput(workSpec.id, result.getOutputData());
                }
            }
            // Without this mark, endTransaction rolls every write back. An exception thrown above
            // skips the mark, so the writes are undone and the exception leaves before finished is
            // completed.
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        // Completed only after endTransaction, so anyone waiting on finished sees the committed
        // state; it is false both after a final result and when the spec was no longer RUNNING.
        finished.set(reschedule);
    }
}
