/*
 * Immutable pair of a session id and its timeout in milliseconds.
 */
package unnamed;

/** An RTSP Session header: the session id and its timeout. */
public final class SessionInfo {
    public final String id;
    public final long timeoutMs;

    public SessionInfo(String id, long timeoutMs) {
        this.id = id;
        this.timeoutMs = timeoutMs;
    }
}
