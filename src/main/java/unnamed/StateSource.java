/*
 * Single-method contract returning the implementation's present state as an untyped Enum.
 */
package unnamed;

/** Reports the state it is in. */
public interface StateSource {
    Enum currentState();
}
