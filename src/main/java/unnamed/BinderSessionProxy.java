/*
 * Final subclass of BinderSession that passes its binder, string and int unchanged to the parent
 * constructor.
 */
package unnamed;

import android.os.IBinder;

public final class BinderSessionProxy extends BinderSession {
    public BinderSessionProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
