/*
 * Wraps a handler whose invalidate forwards straight to the session callback.
 */
package unnamed;

/** Hosts a session; invalidating its handler makes the session's callback read it again. */
public final class SessionHost {
    /** Drops what the session cached and tells its callback. */
    public static final class Handler {
        public final SessionCallback callback;

        public Handler(SessionCallback callback) {
            this.callback = callback;
        }

        public void invalidate() {
            // Runs the callback synchronously, on the thread that calls invalidate.
            callback.onInvalidated();
        }
    }

    public final Handler handler;

    public SessionHost(Handler handler) {
        this.handler = handler;
    }
}
