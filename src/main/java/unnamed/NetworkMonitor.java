/*
 * Process-wide singleton that owns one NetworkRegistration and fans its connectivity changes out
 * to every registered listener. The listener set is copied under the monitor's lock before
 * notifying, so listeners can be added or removed during a callback. maybeRegister registers the
 * system callback once listeners exist.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener;
import com.bumptech.glide.util.GlideSuppliers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One watch on the network per process, shared by all connectivity listeners (Glide's
 * SingletonConnectivityReceiver role). The system callback is registered while there are
 * listeners; callers lock the monitor around changes to listeners and isRegistered.
 */
public final class NetworkMonitor {
    /**
     * Volatile for the double-checked creation in getInstance.
     */
    private static volatile NetworkMonitor instance;

    public final Set<ConnectivityListener> listeners = new HashSet<>();
    public final NetworkRegistration registration;
    public boolean isRegistered;

    private NetworkMonitor(Context context) {
        this.registration = new NetworkRegistration(GlideSuppliers.memorize(
                () -> (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)),
                connected -> {
                    List<ConnectivityListener> current;
                    synchronized (this) {
                        // Snapshot under lock; notifying outside it avoids holding the lock while
                        // listener code runs.
                        current = new ArrayList<>(listeners);
                    }
                    for (ConnectivityListener listener : current) {
                        listener.onConnectivityChanged(connected);
                    }
                });
    }

    public static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton never holds a
                    // short-lived context passed in.
                    instance = new NetworkMonitor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Registers the system callback if there are listeners and it is not registered yet. */
    public void maybeRegister() {
        if (!isRegistered && !listeners.isEmpty()) {
            // On refusal isRegistered stays false, so the next call tries again.
            isRegistered = registration.register();
        }
    }
}
