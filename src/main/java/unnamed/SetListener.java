/*
 * Implementers get one call with no arguments after each change to the set they watch.
 */
package unnamed;

/** Told when a set it observes changes. */
public interface SetListener {
    void onChanged();
}
