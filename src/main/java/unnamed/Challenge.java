package unnamed;

/** A WWW-Authenticate challenge: scheme 1 Basic or 2 Digest, with its realm, nonce and opaque. */
public final class Challenge {
    public final int scheme;
    public final String realm;
    public final String nonce;
    public final String opaque;

    public Challenge(int scheme, String realm, String nonce, String opaque) {
        this.scheme = scheme;
        this.realm = realm;
        this.nonce = nonce;
        this.opaque = opaque;
    }
}
