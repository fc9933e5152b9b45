package unnamed;

/** No billing service was bound, so the request fails at once. */
public final class ServiceMissing extends ServiceState {
    public static final ServiceMissing INSTANCE = new ServiceMissing();

    private ServiceMissing() {
    }
}
