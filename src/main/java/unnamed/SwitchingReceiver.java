/*
 * Forwards each received broadcast to a monitor's executor as a DispatchRunnable of kind 5 that
 * carries this receiver and the context.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Kind 5: on a connectivity broadcast, works the network type out again on the monitor's executor. */
public final class SwitchingReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public SwitchingReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((NetworkTypeMonitor) target).executor.execute(new DispatchRunnable(5, this, context));
    }
}
