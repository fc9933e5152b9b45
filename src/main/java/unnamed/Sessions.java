/*
 * Lazy singleton holder of the current session.
 */
package unnamed;

/** The current app session, made on first use. */
public final class Sessions {
    private static Session current;

    private Sessions() {
    }

    /**
     * synchronized makes concurrent first calls share one Session instead of each creating their
     * own.
     */
    public static synchronized Session current() {
        if (current == null) {
            current = Session.create();
        }
        return current;
    }
}
