/*
 * Stores a server client id, a hosted domain and two token flags, and passes BaseAuthOptions two
 * separately built requests, the id-token flag, ServerDefaults.DEFAULT and 500.
 */
package unnamed;

public final class ServerAuthOptions extends BaseAuthOptions {
    public final String serverClientId;
    public final String hostedDomain;
    public final boolean forceCodeForRefreshToken;
    public final boolean requestIdToken;

    public ServerAuthOptions(
            String serverClientId,
            String hostedDomain,
            boolean forceCodeForRefreshToken,
            boolean requestIdToken) {
        super(
                AuthRequests.build(serverClientId, hostedDomain, forceCodeForRefreshToken, requestIdToken),
                AuthRequests.build(serverClientId, hostedDomain, forceCodeForRefreshToken, requestIdToken),
                requestIdToken,
                ServerDefaults.DEFAULT,
                500);
        this.serverClientId = serverClientId;
        this.hostedDomain = hostedDomain;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        this.requestIdToken = requestIdToken;
        // This check runs only after super and both build calls have already received the id. A
        // null id fails here on length().
        if (serverClientId.length() <= 0) {
            CueFunctions.throwIllegalArgument("serverClientId should not be empty");
            throw null;
        }
    }
}
