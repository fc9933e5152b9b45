/*
 * Identifies the access token and application id pair under which app events are grouped, with
 * equality by value so that it can serve as a map key.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

/** The access token and application id that a batch of app events is sent under. */
public final class AppKey implements Serializable {
    private static final long serialVersionUID = 1L;
    public final String accessToken;
    public final String applicationId;

    public AppKey(String accessToken, String applicationId) {
        this.accessToken = accessToken;
        this.applicationId = applicationId;
    }

    @Override
    public boolean equals(Object o) {
        // Two keys match when both fields are equal, with null matching null.
        return o instanceof AppKey && Objects.equals(accessToken, ((AppKey) o).accessToken)
                && Objects.equals(applicationId, ((AppKey) o).applicationId);
    }

    @Override
    public int hashCode() {
        // XOR of the two field hashes, with null hashing to 0, so keys that are equal always hash
        // alike.
        return Objects.hashCode(accessToken) ^ Objects.hashCode(applicationId);
    }
}
