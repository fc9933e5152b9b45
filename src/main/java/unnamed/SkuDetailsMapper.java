/*
 * Turns the billing bundle's list of JSON strings into plain maps of five string fields.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Reads the product details answer of the billing app. */
public final class SkuDetailsMapper {
    private SkuDetailsMapper() {
    }

    /**
     * One map (sku, type, price, title, description) per JSON entry of DETAILS_LIST; null when
     * the list is absent or an entry is not JSON.
     */
    public static ArrayList fromBundle(Bundle bundle) {
        ArrayList<String> details = bundle.getStringArrayList("DETAILS_LIST");
        // A bundle without the list gives null, which is different from an empty list.
        if (details == null) {
            return null;
        }
        ArrayList<Map<String, Object>> list = new ArrayList<>(details.size());
        try {
            for (String detail : details) {
                JSONObject json = new JSONObject(detail);
                Map<String, Object> map = new HashMap<>();
                for (String key : new String[] {"sku", "type", "price", "title", "description"}) {
                    // optString gives an empty string for a missing key, so every map has all five
                    // keys.
                    map.put(key, json.optString(key));
                }
                list.add(map);
            }
        } catch (JSONException e) {
            // One malformed entry discards the whole list, not just that entry.
            return null;
        }
        return list;
    }
}
