/*
 * Fans each capture callback out to every CaptureTask in a TaskGroup, in list order. beforeCapture
 * gathers one future per task and merges them into a single mapped future. needsResult is true if
 * any task needs a result, and afterCapture notifies each task.
 */
package unnamed;

import android.hardware.camera2.TotalCaptureResult;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

public final class CompositeCaptureCallback implements CaptureTask {
    public final TaskGroup processors;

    public CompositeCaptureCallback(TaskGroup list) {
        this.processors = list;
    }

    @Override
    public final ListenableFuture beforeCapture(TotalCaptureResult totalCaptureResult) {
        Iterator it = this.processors.tasks.iterator();
        ArrayList futures = new ArrayList();
        while (it.hasNext()) {
            // Each task's beforeCapture is started here in list order; the futures are merged only
            // after all have been collected.
            futures.add(((CaptureTask) it.next()).beforeCapture(totalCaptureResult));
        }
        ListenableFuture combinedFuture = FutureChains.allOf(futures);
        ExceptionThrower mapper = new ExceptionThrower(9);
        Executor executor = ExecutorProvider.directExecutor();
        // The merged future is mapped through a ResultHolder built around an ExceptionThrower, on
        // the executor from ExecutorProvider.directExecutor().
        return FutureChains.transform(combinedFuture, new ResultHolder(20, mapper), executor);
    }

    @Override
    public final boolean needsResult() {
        Iterator it = this.processors.tasks.iterator();
        while (it.hasNext()) {
            // Stops at the first task that needs a result; an empty group returns false.
            if (((CaptureTask) it.next()).needsResult()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void afterCapture() {
        Iterator it = this.processors.tasks.iterator();
        while (it.hasNext()) {
            ((CaptureTask) it.next()).afterCapture();
        }
    }
}
