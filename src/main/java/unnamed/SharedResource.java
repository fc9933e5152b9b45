package unnamed;

/**
 * A process-wide resource created once and kept in {@link LazyHolder}.
 */
public interface SharedResource {
}
