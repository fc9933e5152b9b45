package unnamed;

/**
 * A multimap: keys each with a collection of values.
 */
public interface MapLike {
}
