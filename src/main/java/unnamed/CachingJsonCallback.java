/*
 * Handles one JSON response for a listener: an error goes to onError, a JSON body is stored in
 * JsonCache.entries under key and then sent to onSuccess, and a response with neither ends in
 * CueFunctions.fail.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class CachingJsonCallback implements PageSink {
    public final JsonResultListener listener;
    /**
     * The JsonCache slot a successful response writes; a later success under the same key replaces
     * the entry.
     */
    public final String key;

    public CachingJsonCallback(JsonResultListener listener, String key) {
        this.listener = listener;
        this.key = key;
    }

    @Override
    public final void accept(JsonResponse response) {
        // getClass forces a NullPointerException on a null key before any response is handled.
        this.key.getClass();
        JSONObject json = response.json;
        RequestError requestError = response.error;
        // An error takes precedence over any JSON body, and nothing is cached.
        if (requestError != null) {
            this.listener.onError(requestError.cause);
            return;
        }
        ConcurrentHashMap concurrentHashMap = JsonCache.entries;
        if (json != null) {
            // Cached before the listener runs, so the entry already exists when onSuccess sees it.
            JsonCache.entries.put(this.key, json);
            this.listener.onSuccess(json);
            return;
        }
        // Neither an error nor JSON arrived, so the listener is not called.
        CueFunctions.fail("Required value was null.");
    }
}
