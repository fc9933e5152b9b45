/*
 * Callback for a graph request: a JSON object on success, a PlatformException on error.
 */
package unnamed;

import org.json.JSONObject;

/** Receives the outcome of a graph request: the JSON result, or the platform error. */
public interface ResultCallback {
    void onResult(JSONObject result);

    void onError(PlatformException error);
}
