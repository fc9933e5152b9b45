/*
 * An immutable pair of a JSON body and a RequestError; nothing here enforces that only one is set.
 */
package unnamed;

import org.json.JSONObject;

/**
 * What a graph request hands back: the JSON body, or the error that stopped it (one of the two
 * may be null).
 */
public final class JsonResponse {
    public final JSONObject json;
    public final RequestError error;

    public JsonResponse(JSONObject json, RequestError error) {
        this.json = json;
        this.error = error;
    }
}
