package unnamed;

import android.os.IBinder;

/** An older remote service's binder and interface name. */
public final class ClientSession {
    public final IBinder remote;
    public final String descriptor;

    public ClientSession(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
