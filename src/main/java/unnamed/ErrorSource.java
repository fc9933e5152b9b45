package unnamed;

/**
 * Where a {@link Failure} came from.
 */
public interface ErrorSource {
}
