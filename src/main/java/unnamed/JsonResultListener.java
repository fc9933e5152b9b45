/*
 * A callback with separate success and error paths for a JSON request.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Told once of a request's outcome: its JSON body or the exception that made it fail.
 */
public interface JsonResultListener {
    void onSuccess(JSONObject json);

    void onError(RuntimeException error);
}
