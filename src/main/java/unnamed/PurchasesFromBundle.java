/*
 * Turns a billing Bundle into a list of purchase maps for the Flutter side. parse pairs the
 * purchase-data list with the signature list by index and keeps each entry's raw text as
 * originalJson. It copies fields with optString, optInt and optLong, so a missing field becomes an
 * empty string or zero rather than an error.
 */
package unnamed;

import android.os.Bundle;

import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the purchases in a billing answer (kind 1): one map per entry of INAPP_PURCHASE_DATA_LIST,
 * with its signature from INAPP_DATA_SIGNATURE_LIST. Entries that are not JSON are skipped; no
 * answer or no list gives an empty list.
 */
public final class PurchasesFromBundle implements Function2 {
    public final int kind;
    public final Bundle bundle;

    public PurchasesFromBundle(int kind, Bundle bundle) {
        this.kind = kind;
        this.bundle = bundle;
    }

    /** As a kind-29 TaggedHolder's function: the purchases of the held answer; the arguments are not used. */
    @Override
    public Object invoke(Object key, Object unused) {
        return parse(this.bundle);
    }

    public static ArrayList<Map<String, Object>> parse(Bundle bundle) {
        ArrayList<Map<String, Object>> purchases = new ArrayList<>();
        // A null bundle is caught here, so the later getStringArrayList call only runs on a
        // non-null bundle.
        List<String> data = bundle != null ? bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST") : null;
        if (data == null) {
            return purchases;
        }
        List<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        for (int i = 0; i < data.size(); i++) {
            try {
                JSONObject json = new JSONObject(data.get(i));
                Map<String, Object> purchase = new HashMap<>();
                purchase.put("orderId", json.optString("orderId"));
                purchase.put("purchaseToken", json.optString("purchaseToken"));
                purchase.put("payload", json.optString("developerPayload"));
                purchase.put("packageName", json.optString("packageName"));
                purchase.put("purchaseState", json.optInt("purchaseState"));
                purchase.put("purchaseTime", json.optLong("purchaseTime"));
                purchase.put("productId", json.optString("productId"));
                purchase.put("originalJson", data.get(i));
                // A missing signature list, or one shorter than the data list, gives an empty
                // signature instead of an index error. For example, three entries with two
                // signatures leave the third with an empty string.
                purchase.put("dataSignature", signatures != null && i < signatures.size() ? signatures.get(i) : "");
                purchases.add(purchase);
            } catch (JSONException e) {
                // An entry that is not JSON is not a purchase.
            }
        }
        return purchases;
    }
}
