package unnamed;

/** Whether a billing request found a bound service: {@link ServiceAvailable} or {@link ServiceMissing}. */
public abstract class ServiceState {
}
