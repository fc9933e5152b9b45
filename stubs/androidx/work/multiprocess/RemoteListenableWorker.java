/*
 * Gives each worker a WorkerClient but declares no startRemoteWork, unlike the real class.
 */
package androidx.work.multiprocess;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.WorkerParameters;

import unnamed.WorkerClient;

/**
 * Stand-in for work-multiprocess's RemoteListenableWorker (not served): a worker whose work runs
 * in a service of another process, reached through client. Only what the app uses: the log tag
 * and the client.
 */
public abstract class RemoteListenableWorker extends ListenableWorker {
    public static final String TAG = Logger.tagWithPrefix("RemoteListenableWorker");

    public final WorkerClient client;

    public RemoteListenableWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
        this.client = new WorkerClient(context);
    }
}
