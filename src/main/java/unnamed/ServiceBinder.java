/*
 * Runs workers that another process requests over binder. startWork decodes the worker class name
 * and parameters, creates the worker through WorkManager's factory, keeps its future in running
 * under the work id, and replies through the callback when the future finishes. interrupt looks
 * the id up and cancels that future. running is shared between binder threads and the serial
 * executor, so every access locks it.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.multiprocess.IListenableWorkerImpl;
import androidx.work.multiprocess.IWorkManagerImplCallback;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The binder that {@link RemoteWorkerService} hands to bound clients: runs a worker in this
 * process. A request is the worker class name followed by a {@link WorkRequestParcel}; the reply
 * is the result kind (0 success, 1 failure, 2 retry) followed by the output data.
 */
public final class ServiceBinder extends IListenableWorkerImpl.Stub {
    private final Context context;
    /**
     * Keyed by work id; an entry is removed when its work finishes or is interrupted, whichever
     * comes first.
     */
    private final Map<UUID, ListenableFuture<ListenableWorker.Result>> running = new HashMap<>();

    public ServiceBinder(Context context) {
        // Only the application context is kept, not the context passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public void startWork(byte[] request, IWorkManagerImplCallback callback) throws RemoteException {
        try {
            Parcel parcel = unmarshall(request);
            // The reads must follow the writer's order: the class name first, then the work
            // request parcel.
            String workerClassName = parcel.readString();
            WorkRequestParcel params = new WorkRequestParcel(parcel);
            // Recycled as soon as parsing is done; nothing reads this parcel afterwards.
            parcel.recycle();
            WorkManagerImpl workManager = WorkManagerImpl.getInstance(this.context);
            WorkerParameters parameters = params.createWorkerParameters(workManager);
            ListenableWorker worker = workManager.getConfiguration().getWorkerFactory()
                    .createWorkerWithDefaultFallback(this.context, workerClassName, parameters);
            // When the factory cannot make the class, the null is reported as a failure and
            // nothing is started.
            if (worker == null) {
                callback.onFailure("Unable to create an instance of " + workerClassName);
                return;
            }
            ListenableFuture<ListenableWorker.Result> future = worker.startWork();
            // Registered so that interrupt can find and cancel the future by the same work id.
            synchronized (this.running) {
                this.running.put(params.workId, future);
            }
            // The listener runs once the future completes, including by cancellation, on
            // WorkManager's serial executor rather than on the binder thread.
            future.addListener(() -> {
                synchronized (this.running) {
                    this.running.remove(params.workId);
                }
                try {
                    // get does not block because the future is already done; a cancelled or failed
                    // future throws and is reported through onFailure.
                    callback.onSuccess(marshall(future.get()));
                } catch (Exception e) {
                    fail(callback, e);
                }
            }, workManager.getWorkTaskExecutor().getSerialTaskExecutor());
        } catch (RuntimeException e) {
            fail(callback, e);
        }
    }

    @Override
    public void interrupt(byte[] request, IWorkManagerImplCallback callback) throws RemoteException {
        Parcel parcel = unmarshall(request);
        WorkRequestParcel params = new WorkRequestParcel(parcel);
        parcel.recycle();
        ListenableFuture<ListenableWorker.Result> future;
        synchronized (this.running) {
            // remove both finds and unregisters the future, so a second interrupt with the same id
            // finds nothing.
            future = this.running.remove(params.workId);
        }
        if (future != null) {
            // cancel(true) also interrupts the worker's thread if it is running; the startWork
            // listener then sees the cancellation and reports it as a failure.
            future.cancel(true);
        }
        // The interrupt caller always gets an empty success, whether or not the id was running.
        callback.onSuccess(new byte[0]);
    }

    private static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // Rewinds to the start, because unmarshall leaves the position at the end of the data.
        parcel.setDataPosition(0);
        return parcel;
    }

    private static byte[] marshall(ListenableWorker.Result result) {
        Parcel parcel = Parcel.obtain();
        // Any result that is neither Success nor Failure, which means Retry, is coded as 2.
        parcel.writeInt(result instanceof ListenableWorker.Result.Success ? 0
                : result instanceof ListenableWorker.Result.Failure ? 1 : 2);
        new ValueHandlerParcel(result.getOutputData()).writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private static void fail(IWorkManagerImplCallback callback, Throwable error) {
        try {
            // String.valueOf turns a null message into the text null, so onFailure always receives
            // a string.
            callback.onFailure(String.valueOf(error.getMessage()));
        } catch (RemoteException e) {
            // A caller that cannot be reached is only logged, since there is no one else to tell.
            androidx.work.Logger.get().error(RemoteWorkerService.TAG, "Unable to notify the caller", e);
        }
    }
}
