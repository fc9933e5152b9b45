/*
 * Packs Google sign-in options into a Bundle under fixed string keys.
 */
package unnamed;

import android.os.Bundle;

/**
 * Builds the request data of a Google sign-in credential option.
 */
public final class AuthRequests {
    private AuthRequests() {
    }

    /** A bundle holding the server client id, the hosted domain and the two request flags. */
    public static Bundle build(String serverClientId, String hostedDomain, boolean forceCodeForRefreshToken,
            boolean requestIdToken) {
        Bundle bundle = new Bundle();
        // A null id or domain is stored as a null value under its key.
        bundle.putString("serverClientId", serverClientId);
        bundle.putString("hostedDomain", hostedDomain);
        bundle.putBoolean("forceCodeForRefreshToken", forceCodeForRefreshToken);
        bundle.putBoolean("requestIdToken", requestIdToken);
        return bundle;
    }
}
