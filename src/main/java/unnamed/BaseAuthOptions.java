/*
 * Fixes the credential type for Google ID token requests and forwards the remaining request
 * settings to CredentialOption.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Bundle;

import androidx.credentials.CredentialOption;

import java.util.Set;

/**
 * A request for a Google ID token credential: a credential option that the system provider
 * answers.
 */
public abstract class BaseAuthOptions extends CredentialOption {
    public static final String TYPE = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    protected BaseAuthOptions(Bundle requestData, Bundle candidateQueryData, boolean isAutoSelectAllowed,
            Set<ComponentName> allowedProviders, int typePriorityHint) {
        // The fourth argument is CredentialOption's isSystemProviderRequired, always true here, so
        // only a system credential provider can answer.
        super(TYPE, requestData, candidateQueryData, true, isAutoSelectAllowed, allowedProviders, typePriorityHint);
    }
}
