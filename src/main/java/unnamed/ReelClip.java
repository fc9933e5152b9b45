/*
 * Value type for one clip, identified by its uri and its trim bounds in milliseconds, with
 * equality and hashing over all three fields.
 */
package unnamed;

public final class ReelClip {
    public final String uri;
    public final long trimStartMs;
    public final long trimEndMs;

    public ReelClip(long trimStartMs, long trimEndMs, String uri) {
        this.uri = uri;
        this.trimStartMs = trimStartMs;
        this.trimEndMs = trimEndMs;
    }

    @Override
    public final String toString() {
        return "ReelClip(uri=" + this.uri + ", trimStartMs=" + this.trimStartMs + ", trimEndMs=" + this.trimEndMs + ")";
    }

    @Override
    public final int hashCode() {
        // The uri must not be null, or hashing and equals throw. Its hash is mixed with
        // trimStartMs by HashUtil.mix with multiplier 31, and then trimEndMs's hash is added, so
        // equal clips hash alike.
        int result = this.uri.hashCode() * 31;
        int mixed = HashUtil.mix(this.trimStartMs, result, 31);
        return Long.hashCode(this.trimEndMs) + mixed;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ReelClip) {
                ReelClip clip = (ReelClip) other;
                if (this.uri.equals(clip.uri) && this.trimStartMs == clip.trimStartMs && this.trimEndMs == clip.trimEndMs) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
