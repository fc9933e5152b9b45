/*
 * Takes and returns Object, so any typing is left to the implementer and the caller.
 */
package unnamed;

/**
 * A function from one value to another, as the merged callback classes serve it.
 */
public interface TypedCallback {
    Object apply(Object value);
}
