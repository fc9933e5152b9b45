/*
 * Lifecycle callback for requests.
 */
package unnamed;

/** Told when the lifecycle that a request is bound to changes state. */
public interface RequestOptions {
    void onLifecycleChange(boolean active);
}
