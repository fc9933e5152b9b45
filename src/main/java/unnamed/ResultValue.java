package unnamed;

/**
 * The value that a {@link ResultWrapper2} carries.
 */
public interface ResultValue {
}
