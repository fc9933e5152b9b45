package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The client side of a remote service interface (the base of GMS's service proxies): calls are
 * parcelled with descriptor as the interface token and sent to remote.
 */
public class ServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public ServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
