/*
 * Final BinderSession that passes its binder, string and int arguments straight to the superclass.
 */
package unnamed;

import android.os.IBinder;

public final class BinderWrapper extends BinderSession {
    public BinderWrapper(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
