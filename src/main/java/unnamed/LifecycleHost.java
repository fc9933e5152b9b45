/*
 * A single query telling whether the host is in its started state.
 */
package unnamed;

/** Something with a lifecycle that cameras are bound to; cameras run while it is started. */
public interface LifecycleHost {
    boolean isStarted();
}
