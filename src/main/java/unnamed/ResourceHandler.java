/*
 * Callback that takes one loaded resource, of whatever type the caller produces.
 */
package unnamed;

/** Handles a loaded resource. */
public interface ResourceHandler {
    void handle(Object resource);
}
