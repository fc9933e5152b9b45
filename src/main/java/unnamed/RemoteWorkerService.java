/*
 * Abstract Android Service that creates a ServiceBinder for itself in onCreate and hands it to
 * every client in onBind. Subclasses overriding onCreate must call super, or onBind returns null.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class RemoteWorkerService extends Service {
    public static final String TAG = androidx.work.Logger.tagWithPrefix("RemoteWorkerService");
    public ServiceBinder binder;

    @Override
    public final IBinder onBind(Intent intent) {
        androidx.work.Logger.get().debug(TAG, "Binding to RemoteWorkerService");
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.binder = new ServiceBinder(this);
    }
}
