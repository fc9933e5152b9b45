/*
 * A process-wide concurrent map from key to JSON object; the private constructor leaves only the
 * static map.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * JSON answers kept by key (an access token), so a later request for the same key can be served
 * without the network.
 */
public final class JsonCache {
    public static final ConcurrentHashMap<String, JSONObject> entries = new ConcurrentHashMap<>();

    private JsonCache() {
    }
}
