/*
 * Records the binder that Android hands over on connect and drops it on disconnect, so binder is
 * null whenever the service is not connected.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The connection to a remote worker service (work-multiprocess's ListenableWorkerImplClient.Connection
 * role); binder is the service's binder while connected.
 */
public final class WorkerConnection implements ServiceConnection {
    public IBinder binder;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.binder = service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.binder = null;
    }
}
