/*
 * Stores what a client proxy needs for its transactions: asBinder returns the remote binder the
 * proxy was built with, as IInterface requires, and descriptor and version are fixed at
 * construction.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of a client-side binder proxy: the remote binder, the interface descriptor written before
 * each call, and the interface version.
 */
public abstract class BinderProxyBase implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int version;

    public BinderProxyBase(IBinder remote, String descriptor, int version) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.version = version;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
