/*
 * Reads a JSON string from the bundle and builds a TrialSubscriptionInfo from it. A missing key
 * and malformed JSON both give null.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the trial-subscription answer of the billing app. */
public final class TrialSubscriptionMapper {
    private TrialSubscriptionMapper() {
    }

    /** The info in CHECK_TRIAL_SUBSCRIPTION_DATA, or null when it is absent or not JSON. */
    public static TrialSubscriptionInfo fromBundle(Bundle bundle) {
        String data = bundle.getString("CHECK_TRIAL_SUBSCRIPTION_DATA");
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            // The opt getters default missing or unparsable fields to false and 0, so "{}" gives
            // an unavailable 0-day trial rather than null.
            return new TrialSubscriptionInfo(json.optBoolean("isAvailable"), json.optInt("trialPeriodDays"));
        } catch (JSONException e) {
            return null;
        }
    }
}
