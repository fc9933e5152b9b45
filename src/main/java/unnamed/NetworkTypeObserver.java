/*
 * Pairs a monitor with a bandwidth listener held only weakly, so the pairing never keeps the
 * listener alive and listenerRef.get() may return null.
 */
package unnamed;

import java.lang.ref.WeakReference;

/** Tells a weakly held bandwidth listener of the monitor's network type. */
public final class NetworkTypeObserver {
    public final NetworkTypeMonitor monitor;
    public final WeakReference<BandwidthListener> listenerRef;

    public NetworkTypeObserver(NetworkTypeMonitor monitor, BandwidthListener listener) {
        this.monitor = monitor;
        this.listenerRef = new WeakReference<>(listener);
    }
}
