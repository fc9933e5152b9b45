/*
 * Sends one-way binder calls on behalf of a service proxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** A remote service's binder and interface name; transact sends a call and recycles it. */
public final class RemoteSession {
    public final IBinder remote;
    public final String descriptor;

    public RemoteSession(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /** Sends data as one-way call code, then recycles it. */
    public void transact(Parcel data, int code) throws RemoteException {
        try {
            // Sends one way, so it does not wait for the remote side and there is no reply parcel.
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled even when transact throws; callers must not use data after this call.
            data.recycle();
        }
    }
}
