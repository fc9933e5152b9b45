/*
 * One-method listener called when a session's state has gone stale.
 */
package unnamed;

/** Told when a session's state must be read again. */
public interface SessionCallback {
    void onInvalidated();
}
