package unnamed;

/** Binder call constants of the older remote service. */
public final class ClientConstants {
    /** Set once the class is loaded; reading it loads the constants. */
    public static final int LOADED = 1;

    private ClientConstants() {
    }
}
