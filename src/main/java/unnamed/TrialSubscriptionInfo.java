/*
 * Immutable pair of availability and trial length. toMap turns it into a HashMap keyed isAvailable
 * and trialPeriodDays, with the values boxed as Boolean and Integer.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Whether a trial subscription is available to the user, and for how many days. */
public final class TrialSubscriptionInfo {
    public final boolean isAvailable;
    public final int trialPeriodDays;

    public TrialSubscriptionInfo(boolean isAvailable, int trialPeriodDays) {
        this.isAvailable = isAvailable;
        this.trialPeriodDays = trialPeriodDays;
    }

    /** The form the method channel carries. */
    public Map<String, Object> toMap() {
        // A new map is built on each call, so changing it does not affect this object.
        Map<String, Object> map = new HashMap<>();
        map.put("isAvailable", this.isAvailable);
        map.put("trialPeriodDays", this.trialPeriodDays);
        return map;
    }
}
