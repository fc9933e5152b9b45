/*
 * Builds the shared JSON parameters of an app-events request from the event type, the app's
 * package and id, the explicit-logging flag, and the device ids when they are known.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the common parameters of an app-events request. */
public final class AppEventsUtility {
    private AppEventsUtility() {
    }

    public static JSONObject buildParams(AppEventType type, AppInfo info, String applicationId, boolean explicit, Context context) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("event", type.name());
        params.put("application_package_name", context.getPackageName());
        // JSONObject.put with a null value removes the key, so a null applicationId leaves
        // "application_id" out.
        params.put("application_id", applicationId);
        params.put("explicit_event_logging", explicit);
        if (info != null) {
            if (info.attributionId != null) params.put("attribution", info.attributionId);
            if (info.advertiserId != null) params.put("advertiser_id", info.advertiserId);
            // Sent as the inverse of limitTracking, so limitTracking true gives false. With no
            // AppInfo, the attribution, advertiser and tracking keys are all left out.
            params.put("advertiser_tracking_enabled", !info.limitTracking);
        }
        return params;
    }
}
