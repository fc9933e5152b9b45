/*
 * Holds the context used for binding and the current connection, which is null while no binding is
 * in place.
 */
package unnamed;

import android.content.Context;

/**
 * The client side of a remote worker's service binding (work-multiprocess's
 * ListenableWorkerImplClient role). connection is the binding in use, set while bound; it is read
 * and cleared under lock.
 */
public final class WorkerClient {
    public final Context context;
    public final Object lock = new Object();
    public WorkerConnection connection;

    public WorkerClient(Context context) {
        this.context = context;
    }
}
