/*
 * Single-method mapping from one object to another that returns the mapped result.
 */
package unnamed;

/** Maps a value to another. */
public interface ValueFunction {
    Object apply(Object value);
}
