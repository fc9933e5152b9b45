/*
 * Singleton marker state; the private constructor leaves INSTANCE as the only value, so identity
 * comparison works.
 */
package unnamed;

/** The billing service was bound, so the request was handed to it. */
public final class ServiceAvailable extends ServiceState {
    public static final ServiceAvailable INSTANCE = new ServiceAvailable();

    private ServiceAvailable() {
    }
}
