package unnamed;

/** The type of a ResourceDispatcher payload that StateHolder holds; it reads no member of it. */
public interface DispatchPayload {
}
