/*
 * Wraps one ConnectivityManager default-network callback: system callbacks are reposted to the UI
 * thread, where isConnected is compared and updated, so listeners hear only real changes. register
 * seeds isConnected from the active network before registering.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;

import com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener;
import com.bumptech.glide.util.GlideSuppliers.GlideSupplier;
import com.bumptech.glide.util.Util;

/**
 * The system's default-network callback for a {@link NetworkMonitor}: each change of connectivity
 * is told to the listener once, on the main thread.
 */
public final class NetworkRegistration {
    public final GlideSupplier<ConnectivityManager> connectivityManager;
    public final ConnectivityListener listener;
    public boolean isConnected;

    public final NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            post(true);
        }

        @Override
        public void onLost(Network network) {
            post(false);
        }
    };

    /**
     * The manager supplier is called only in register.
     */
    public NetworkRegistration(GlideSupplier<ConnectivityManager> connectivityManager, ConnectivityListener listener) {
        this.connectivityManager = connectivityManager;
        this.listener = listener;
    }

    private void post(boolean connected) {
        Util.postOnUiThread(() -> {
            // Repeated onAvailable calls are dropped, as the state is already true.
            if (isConnected != connected) {
                isConnected = connected;
                listener.onConnectivityChanged(connected);
            }
        });
    }

    /** Registers the callback; false when the system refuses it. */
    public boolean register() {
        ConnectivityManager manager = connectivityManager.get();
        // Seeding first means an immediate onAvailable on an already connected device reports
        // nothing.
        isConnected = manager.getActiveNetwork() != null;
        try {
            manager.registerDefaultNetworkCallback(networkCallback);
            return true;
        } catch (RuntimeException e) {
            // A RuntimeException from registration becomes false; the callback is then not active.
            return false;
        }
    }
}
