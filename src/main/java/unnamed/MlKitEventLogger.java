/*
 * Debug-level logger for two kinds of ML Kit events, writing each as one line under a fixed tag.
 */
package unnamed;

import android.util.Log;

/** Writes ML Kit's usage events (image events and remote config loads) to the log. */
public final class MlKitEventLogger {
    private static final String TAG = "MLKitEventLogger";

    public void log(ImageRequest request) {
        Log.d(TAG, "image event: " + request.result);
    }

    public void logEvent(ConfigEvent event, ConfigRequest request) {
        // Uses the event's toString followed by the request key.
        Log.d(TAG, event + " " + request.key);
    }
}
