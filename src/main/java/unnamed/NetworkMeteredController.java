/*
 * A WorkManager constraint controller for work that needs a metered network. A WorkSpec has this
 * constraint when its required network type is METERED. Such work stays constrained in any
 * NetworkState that is not both connected and metered.
 */
package unnamed;

import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

public final class NetworkMeteredController extends ConstraintController {

    static {
        androidx.work.Logger.tagWithPrefix("NetworkMeteredCtrlr");
    }

    @Override // unnamed.BaseController
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;
    }

    @Override // unnamed.BaseController
    public final boolean isConstrained(Object obj) {
        NetworkState networkStatus = (NetworkState) obj;
        // Example: a connected but unmetered network gives true, so the work stays held back.
        return (networkStatus.isConnected() && networkStatus.isMetered()) ? false : true;
    }

    public NetworkMeteredController(ConstraintTracker stateTracker) {
        super(stateTracker);
    }
}
