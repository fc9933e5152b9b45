/*
 * One-method contract that callers invoke to step an implementation forward.
 */
package unnamed;

/** Moves on to its next state. */
public interface StateMachine {
    void advance();
}
