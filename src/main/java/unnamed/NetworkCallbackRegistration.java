/*
 * Connects Glide's ConnectivityMonitor lifecycle to a shared NetworkMonitor obtained from the
 * application context. onStart adds this registration's listener to the monitor's set and asks it
 * to register; onStop removes the listener and, once the set is empty, unregisters the system
 * network callback and clears the monitor's flag. Both run while locked on the monitor, so the set
 * and isRegistered change together. Because listeners is a HashSet, a listener registered twice is
 * held once and one onStop removes it.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener;
import com.bumptech.glide.util.GlideSuppliers.GlideSupplier;

import java.util.HashSet;

public final class NetworkCallbackRegistration implements ConnectivityMonitor {
   public final Context appContext;
   public final ConnectivityListener callback;

   public NetworkCallbackRegistration(Context context, ConnectivityListener callback) {
      // Only the application context is kept, and each lifecycle call passes it to
      // NetworkMonitor.getInstance.
      this.appContext = context.getApplicationContext();
      this.callback = callback;
   }

   @Override
   public final void onDestroy() {
   }

   @Override
   public final void onStart() {
      NetworkMonitor monitor = NetworkMonitor.getInstance(this.appContext);
      ConnectivityListener listener = this.callback;
      // The lock on the monitor keeps additions and removals from many registrations from
      // interleaving with the registered flag.
      synchronized(monitor) {
         ((HashSet)monitor.listeners).add(listener);
         monitor.maybeRegister();
      }
   }

   @Override
   public final void onStop() {
      NetworkMonitor monitor = NetworkMonitor.getInstance(this.appContext);
      ConnectivityListener listener = this.callback;
      synchronized(monitor) {
         ((HashSet)monitor.listeners).remove(listener);
         // Unregisters the system callback once the last listener is gone.
         if (monitor.isRegistered && ((HashSet)monitor.listeners).isEmpty()) {
            // The callback is unregistered through the same ConnectivityManager supplier the
            // registration holds.
            NetworkRegistration registration = (NetworkRegistration)monitor.registration;
            ((ConnectivityManager)((GlideSupplier)registration.connectivityManager).get()).unregisterNetworkCallback((NetworkCallback)registration.networkCallback);
            monitor.isRegistered = false;
         }
      }
   }
}
