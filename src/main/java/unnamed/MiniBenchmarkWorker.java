/*
 * A WorkManager worker that builds its benchmark collaborators in the constructor and hands the
 * whole run to BackgroundTask kind 10, returning that task's value as the Result. The step helpers
 * wait on gms Tasks with a timeout and turn any failure into one IllegalStateException; an
 * IOException out of the run is logged and becomes failure.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Benchmarks the pose detector under each acceleration config named in the input data ("configs")
 * that has no record yet: BackgroundTask kind 10 does the work. F keeps the records, G logs the
 * errors, C runs the detector, E are the base options and D the config names.
 */
public final class MiniBenchmarkWorker extends Worker {
    private static final String TAG = "MiniBenchmark";
    /** How long one step of the correctness pass may take. */
    private static final int STEP_TIMEOUT_SECONDS = 30;

    public final BenchmarkStore F;
    public final BenchmarkStore G;
    public final PoseBenchmarkClient C;
    public final PoseOptions E;
    public final List<String> D;

    public MiniBenchmarkWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.F = new BenchmarkStore(context);
        // G is the same store as F, not a second one.
        this.G = this.F;
        this.C = new PoseBenchmarkClient(context);
        this.E = new PoseOptions(new PoseOptions.Builder());
        String[] names = params.getInputData().getStringArray("configs");
        // A missing configs array gives an empty list rather than null.
        this.D = names == null ? Collections.<String>emptyList() : Arrays.asList(names);
    }

    @Override
    public Result doWork() {
        try {
            // The cast assumes kind 10 yields a ListenableWorker Result.
            return (Result) new BackgroundTask(10, this).call();
        } catch (IOException e) {
            k("Worker fails: benchmark inputs cannot be read", e);
            return Result.failure();
        }
    }

    /** Logs a step of the benchmark. */
    public static void k(String message, Throwable error) {
        // Logged at debug level together with the error's stack trace.
        Log.d(TAG, message, error);
    }

    /** Waits for a step of the correctness pass and returns its result. */
    public Object i(Task task, String step) {
        // Uses the fixed 30-second step limit.
        return j(task, step, STEP_TIMEOUT_SECONDS);
    }

    /**
     * Waits at most timeoutSeconds for the step's task and returns its result; a failure or a
     * timeout is rethrown with its cause.
     */
    public static Object j(Task task, String step, int timeoutSeconds) {
        try {
            return Tasks.await(task, timeoutSeconds, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException failure) {
            // Timeout, interruption and task failure all become one exception; step "detect" gives
            // "detect failed".
            throw new IllegalStateException(step + " failed", failure);
        }
    }
}
