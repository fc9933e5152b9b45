/*
 * Holds the parts of an upload request while it is being built.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONObject;

/** An app-events upload being built: its JSON parameters and its form fields. */
public final class RequestBody {
    public JSONObject parameters;
    /**
     * Starts empty; the other fields are null until set.
     */
    public Bundle bundle = new Bundle();
    public String customEventsJson;
}
