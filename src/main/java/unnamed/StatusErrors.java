/*
 * Logs one fixed warning under the RtspMessageUtil tag; no status code is passed in, so none is
 * logged.
 */
package unnamed;

import android.util.Log;

/** Reports RTSP statuses that have no reason phrase here. */
public final class StatusErrors {
    private StatusErrors() {
    }

    public static void reportUnknown() {
        Log.w("RtspMessageUtil", "Unknown RTSP status code; no response is sent");
    }
}
