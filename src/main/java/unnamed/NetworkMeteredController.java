package unnamed;

public final class NetworkMeteredController extends BaseController {

    static {
        androidx.work.Logger.tagWithPrefix("NetworkMeteredCtrlr");
    }

    @Override // unnamed.BaseController
    public final boolean hasConstraint(WorkItemSpec workSpec) {
        // Applies only to work whose required network type is 5.
        return workSpec.constraints.requiredNetworkType == 5;
    }

    @Override // unnamed.BaseController
    public final boolean isConstrained(Object obj) {
        NetworkStatus networkStatus = (NetworkStatus) obj;
        // Work stays constrained unless the network is both connected and metered.
        return (networkStatus.connected && networkStatus.metered) ? false : true;
    }

    public NetworkMeteredController(StateTracker stateTracker) {
        super(stateTracker);
    }
}
