/*
 * Takes one reply transaction from a remote service and passes its status and optional Bundle to
 * the callback, or the error met while reading it.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;

/** The binder a remote service answers through; its answer (status, then result) goes to the callback. */
public class ForwardingStub extends Binder {
    public final ResponseCallback callback;

    public ForwardingStub(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        try {
            int status = data.readInt();
            // A Bundle is read only when the int after the status is non-zero; otherwise the
            // result is null.
            callback.onResult(status, data.readInt() != 0 ? data.readBundle(getClass().getClassLoader()) : null);
        } catch (RuntimeException e) {
            callback.onFailure(e);
        }
        return true;
    }
}
