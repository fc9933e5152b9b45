/*
 * Declares lookup of a value by integer index.
 */
package unnamed;

/** Gives the value kept under an index. */
public interface IndexedSource {
    Object valueAt(int index);
}
