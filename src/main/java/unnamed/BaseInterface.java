package unnamed;

/**
 * Root of a small interface family; {@link ExtendedInterface} is its distinct subtype.
 */
public interface BaseInterface {
}
