/*
 * Single-method function from one untyped object to another.
 */
package unnamed;

/** Turns an object into another form. */
public interface ObjectTransform {
    Object apply(Object value);
}
