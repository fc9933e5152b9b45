/*
 * Persists an installation as four preference keys and rebuilds it from them. load returns null
 * unless both id and token are present. When they are, expiresAt defaults to 0 and refreshToken to
 * null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the registered installation in the app's private preferences. */
public final class TokenStore {
    private final SharedPreferences prefs;

    public TokenStore(Context context) {
        this.prefs = context.getSharedPreferences("com.google.mlkit.installation", Context.MODE_PRIVATE);
    }

    /** The stored installation, or null when none was saved. */
    public InstallationToken load(TimingScope scope) {
        String id = prefs.getString("id", null);
        String token = prefs.getString("token", null);
        if (id == null || token == null) {
            return null;
        }
        return new InstallationToken(id, token, prefs.getLong("expiresAt", 0), prefs.getString("refreshToken", null));
    }

    public void save(InstallationToken token, TimingScope scope) {
        // apply updates the in-memory preferences at once, so a load that follows sees the new
        // values, but the disk write happens asynchronously.
        prefs.edit()
                .putString("id", token.installationId)
                .putString("token", token.token)
                .putLong("expiresAt", token.expiresAt)
                .putString("refreshToken", token.refreshToken)
                .apply();
    }
}
