/*
 * Wraps a segmentation output as one untyped payload that readers have to cast.
 */
package unnamed;

/** One segmentation's output: payload is the 256x256 map of person probabilities. */
public final class SessionResult {
    public final Object payload;

    public SessionResult(Object payload) {
        this.payload = payload;
    }
}
