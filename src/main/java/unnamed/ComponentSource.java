/*
 * A single getter; each implementation decides which component it returns.
 */
package unnamed;

/** Gives the component it holds. */
public interface ComponentSource {
    Object getComponent();
}
