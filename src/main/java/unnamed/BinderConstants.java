/*
 * Holds constants only; the private constructor keeps the class from being instantiated.
 */
package unnamed;

/** Binder call constants of the remote service. */
public final class BinderConstants {
    /** Set once the class is loaded; reading it loads the constants. */
    public static final int LOADED = 1;

    private BinderConstants() {
    }
}
