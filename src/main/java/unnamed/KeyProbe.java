/*
 * Tests a candidate AES key against a storage instance's data. It finds a stored string whose
 * preference key starts with dataKey, base64-decodes it and tries to decrypt it with AesGcmCipher.
 * A successful decrypt means the key fits.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

/** Checks whether a key belongs to a storage instance by trying it on one of the instance's own stored values. */
public final class KeyProbe {
    private KeyProbe() {
    }

    /** One stored value of the instance (a key starting with dataKey) in preferences name, or null when it has none. */
    public static String findEncryptedSample(Context context, String name, String dataKey) {
        for (Map.Entry<String, ?> entry : context.getSharedPreferences(name, 0).getAll().entrySet()) {
            // The first matching string in the map's iteration order is used, and non-string
            // values under the prefix are skipped.
            if (entry.getKey().startsWith(dataKey) && entry.getValue() instanceof String) {
                return (String) entry.getValue();
            }
        }
        return null;
    }

    /** Whether the AES key opens the instance's sample value; no sample means no proof. */
    public static boolean keyDecryptsData(Context context, String name, String dataKey, byte[] key) {
        String sample = findEncryptedSample(context, name, dataKey);
        if (sample == null) {
            return false;
        }
        try {
            AesGcmCipher.decrypt(new SecretKeySpec(key, "AES"), Base64.decode(sample, 0));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
