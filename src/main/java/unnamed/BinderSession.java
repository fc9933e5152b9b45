/*
 * Wraps an IBinder with a name and version, handing all three to BinderProxyBase.
 */
package unnamed;

import android.os.IBinder;

public class BinderSession extends BinderProxyBase {
    public BinderSession(IBinder iBinder, String name, int version) {
        super(iBinder, name, version);
    }
}
