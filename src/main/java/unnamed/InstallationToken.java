/*
 * Holds one registered installation as register or refresh last left it.
 */
package unnamed;

/** A registered installation: its id, the auth token with its expiry time (ms), and the refresh token. */
public final class InstallationToken {
    public final String installationId;
    public final String token;
    /**
     * This is milliseconds since the epoch on the System.currentTimeMillis clock, not a duration.
     */
    public final long expiresAt;
    public final String refreshToken;

    public InstallationToken(String installationId, String token, long expiresAt, String refreshToken) {
        this.installationId = installationId;
        this.token = token;
        this.expiresAt = expiresAt;
        this.refreshToken = refreshToken;
    }
}
