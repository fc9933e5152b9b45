package unnamed;

/**
 * The value that a {@link ResultValueHolder} carries.
 */
public interface ResultValue {
}
