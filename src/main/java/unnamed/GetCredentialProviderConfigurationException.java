/*
 * Credential retrieval exception with a fixed androidx provider-configuration type string and the
 * given message.
 */
package unnamed;

public final class GetCredentialProviderConfigurationException extends CredentialRetrievalException {
    public GetCredentialProviderConfigurationException(CharSequence charSequence) {
        super("androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION", charSequence);
    }
}
