package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy. Both calls write the same arguments in the same order and differ only in
 * transaction code, 2 or 3.
 */
public final class ModuleLoaderProxy extends AbstractDataHolder {
    public final ModuleHandle loadModule(WrappedObject fileDescriptorSet, String remoteFile, int callingClass, WrappedObject flags) throws RemoteException {
        Parcel parcel = obtainData();
        // The write order must match the order in which the remote side reads.
        ParcelUtil.writeInterface(parcel, fileDescriptorSet);
        parcel.writeString(remoteFile);
        parcel.writeInt(callingClass);
        ParcelUtil.writeInterface(parcel, flags);
        Parcel reply = transactAndRead(parcel, 2);
        ModuleHandle moduleHandle = WrappedObject.fromBinder(reply.readStrongBinder());
        // The reply is recycled only after the returned binder has been read from it.
        reply.recycle();
        return moduleHandle;
    }

    public final ModuleHandle loadModuleVersion(WrappedObject fileDescriptorSet, String remoteFile, int callingClass, WrappedObject flags) throws RemoteException {
        Parcel parcel = obtainData();
        ParcelUtil.writeInterface(parcel, fileDescriptorSet);
        parcel.writeString(remoteFile);
        parcel.writeInt(callingClass);
        ParcelUtil.writeInterface(parcel, flags);
        Parcel reply = transactAndRead(parcel, 3);
        ModuleHandle moduleHandle = WrappedObject.fromBinder(reply.readStrongBinder());
        reply.recycle();
        return moduleHandle;
    }

    public ModuleLoaderProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
