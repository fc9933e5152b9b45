/*
 * Client half of a binder interface. obtainData starts each call with the interface token, and
 * transactAndRead sends the call and checks the reply for a remote exception. The data parcel is
 * always recycled here. The reply belongs to the caller on success and is recycled here on
 * failure.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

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

    /** A new parcel for a call, with the interface token written. */
    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        // The token goes first so that the remote stub can check the call is meant for its
        // interface.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends data as call code and recycles it; returns the reply, whose remote exception (if any)
     * is rethrown here. The caller recycles the reply.
     */
    public Parcel transactAndRead(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes a two-way call that blocks until the reply arrives.
            remote.transact(code, data, reply, 0);
            // readException rethrows an exception the remote side wrote, before the caller reads
            // any result.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // On failure the reply is recycled before rethrowing, because the caller never
            // receives it.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
