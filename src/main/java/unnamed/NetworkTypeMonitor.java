/*
 * Stores one network-type code behind the object's own monitor, so a value set on one thread is
 * seen by readers on others; it reads 0 until the first update.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * Keeps the current network type (0 unknown, 1 offline, 2 Wi-Fi, 3 2G, 4 3G, 5 4G, 6 cellular
 * unknown, 7 Ethernet, 8 other, 9 5G SA, 10 5G NSA), worked out on its executor.
 */
public final class NetworkTypeMonitor {
    public final Executor executor;
    private int networkType;

    public NetworkTypeMonitor(Executor executor) {
        this.executor = executor;
    }

    public synchronized void updateNetworkType(int type) {
        networkType = type;
    }

    public synchronized int currentType() {
        return networkType;
    }
}
