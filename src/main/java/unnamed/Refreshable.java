/*
 * Single-method contract for reloading state.
 */
package unnamed;

/** Something that can reload its state. */
public interface Refreshable {
    void refresh();
}
