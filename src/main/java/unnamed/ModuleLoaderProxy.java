/*
 * A client-side Binder proxy with two calls that send the same request: an IObjectWrapper, a
 * String, an int, then a second IObjectWrapper. The calls differ only in transaction code, 2 or 3.
 * Each reply carries a strong binder, which is wrapped back into an IObjectWrapper.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class ModuleLoaderProxy extends ServiceProxy {
    public final IObjectWrapper loadModule(IObjectWrapper fileDescriptorSet, String remoteFile, int callingClass, IObjectWrapper flags) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelUtils.writeInterface(parcel, fileDescriptorSet);
        parcel.writeString(remoteFile);
        parcel.writeInt(callingClass);
        ParcelUtils.writeInterface(parcel, flags);
        // Parcels are read by position, so the remote side expects exactly this write order. The
        // binder is taken out of the reply before the reply is recycled.
        Parcel reply = transactAndRead(parcel, 2);
        IObjectWrapper moduleHandle = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return moduleHandle;
    }

    public final IObjectWrapper loadModuleVersion(IObjectWrapper fileDescriptorSet, String remoteFile, int callingClass, IObjectWrapper flags) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelUtils.writeInterface(parcel, fileDescriptorSet);
        parcel.writeString(remoteFile);
        parcel.writeInt(callingClass);
        ParcelUtils.writeInterface(parcel, flags);
        Parcel reply = transactAndRead(parcel, 3);
        IObjectWrapper moduleHandle = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return moduleHandle;
    }

    public ModuleLoaderProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor);
    }
}
