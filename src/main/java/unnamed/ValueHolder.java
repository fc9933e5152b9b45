/*
 * Read-only access to an observed holder's current ObservedState.
 */
package unnamed;

/** An observable holder whose current state (value or error) can be read. */
public interface ValueHolder {
    ObservedState getState();
}
