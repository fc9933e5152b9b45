/*
 * Parses one JSON object into a name, a value, a path type and an ordered list of PathComponent
 * entries. Only name is required. value, path_type and path fall back to an empty string,
 * "absolute" and an empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.appevents.codeless.internal.PathComponent;

public final class PathDescriptor {
    public final String name;
    public final String value;
    public final String pathType;
    public final ArrayList paths;

    public PathDescriptor(final JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when name is missing, so construction fails instead of
        // leaving the field unset.
        final String string = jsonObject.getString("name");
        string.getClass();
        this.name = string;
        final String string2 = jsonObject.optString("value");
        string2.getClass();
        this.value = string2;
        final String string3 = jsonObject.optString("path_type", "absolute");
        string3.getClass();
        this.pathType = string3;
        final ArrayList paths = new ArrayList();
        final JSONArray optJSONArray = jsonObject.optJSONArray("path");
        if (optJSONArray != null) {
            final int length = optJSONArray.length();
            if (length > 0) {
                int n = 0;
                do {
                    final int n2 = n + 1;
                    // Every array element must be a JSON object, or getJSONObject throws
                    // JSONException. Components keep array order.
                    paths.add(new PathComponent(Objects.requireNonNull(optJSONArray.getJSONObject(n))));
                    n = n2;
                } while (n < length);
            }
        }
        this.paths = paths;
    }
}
