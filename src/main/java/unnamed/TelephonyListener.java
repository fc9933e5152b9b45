/*
 * Each display info change pushes one network type value, 10 or 5, to the monitor.
 */
package unnamed;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

/** Tells 4G from 5G NSA by the display info's override network type. */
public final class TelephonyListener extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final int kind;
    public final NetworkTypeMonitor monitor;

    public TelephonyListener(int kind, NetworkTypeMonitor monitor) {
        this.kind = kind;
        this.monitor = monitor;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo displayInfo) {
        int override = displayInfo.getOverrideNetworkType();
        // OVERRIDE_NETWORK_TYPE_NR_NSA 3, NR_NSA_MMWAVE 4 and NR_ADVANCED 5 mean 5G NSA (10).
        boolean nsa = override == 3 || override == 4 || override == 5;
        // Every other override, including none (0), LTE carrier aggregation (1) and advanced pro
        // (2), reports 5.
        monitor.updateNetworkType(nsa ? 10 : 5);
    }
}
