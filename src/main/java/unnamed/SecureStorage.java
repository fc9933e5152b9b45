package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Values stored encrypted in shared preferences. cipher encrypts them; markers record which key and
 * storage algorithms the stored values use.
 */
public final class SecureStorage {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
    static final String KEY_ALGORITHM_MARKER = "FlutterSecureSAlgorithmKey";
    static final String STORAGE_ALGORITHM_MARKER = "FlutterSecureSAlgorithmStorage";

    public final Context context;
    public final CipherFactory cipherFactory;
    public final StorageSettings options;
    public SharedPreferences preferences;
    public StorageCipher cipher;

    public SecureStorage(Context context, CipherFactory cipherFactory, StorageSettings options) {
        this.context = context;
        this.cipherFactory = cipherFactory;
        this.options = options;
        this.preferences = context.getSharedPreferences(options.prefsName, Context.MODE_PRIVATE);
    }

    /** Encrypts every entry with cipher and writes it, Base64-encoded, to target, all in one commit. */
    public static void encryptAll(Map<String, String> entries, SharedPreferences target, StorageCipher cipher)
            throws Exception {
        SharedPreferences.Editor editor = target.edit();
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            byte[] encrypted = cipher.encrypt(entry.getValue().getBytes(CHARSET));
            editor.putString(entry.getKey(), Base64.encodeToString(encrypted, Base64.DEFAULT));
        }
        if (!editor.commit()) {
            throw new IllegalStateException("Could not write the re-encrypted values");
        }
    }

    /** Records the markers' key algorithm (first) and storage algorithm (second) as in use. */
    public void updateMarkers(Resampler markers) {
        preferences.edit()
                .putString(KEY_ALGORITHM_MARKER, String.valueOf(markers.first))
                .putString(STORAGE_ALGORITHM_MARKER, String.valueOf(markers.second))
                .apply();
    }
}
