/*
 * Keeps one app event as its JSON text, with a checksum of that text and whether it was logged
 * implicitly. Only the text is serialized, and the JSONObject is rebuilt from it on reading.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** One app event: its JSON, a checksum of that JSON (may be null) and whether it was logged implicitly. */
public final class AppEvent implements Serializable {
    private static final long serialVersionUID = 1L;
    public final String json;
    public final String checksum;
    public final boolean isImplicit;
    /**
     * Transient so that only the string form is serialized; readObject restores it.
     */
    public transient JSONObject jsonObject;

    public AppEvent(JSONObject jsonObject, boolean isImplicit) {
        this.jsonObject = jsonObject;
        this.json = jsonObject.toString();
        // The checksum is computed once, over the exact text that will be serialized.
        this.checksum = Checksums.hash(json);
        this.isImplicit = isImplicit;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores the final fields first, and then parses json to rebuild the transient object.
        in.defaultReadObject();
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            // Text that no longer parses fails the whole read with IOException instead of leaving
            // the object null.
            throw new IOException(e);
        }
    }
}
