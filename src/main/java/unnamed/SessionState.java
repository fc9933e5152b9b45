/*
 * A single volatile flag, so a write on one thread is seen by reads on others.
 */
package unnamed;

/** A session's state; needsRefresh asks for the session to be renewed. */
public final class SessionState {
    public volatile boolean needsRefresh;
}
