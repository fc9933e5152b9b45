/*
 * Turns a nonzero state into a zero-based position by subtracting one, so state 3 gives 2, and
 * rejects 0.
 */
package unnamed;

/**
 * The switch position of a camera runtime state (see CameraRuntime.state): state 1 is position 0.
 * State 0 is no state at all.
 */
public final class StateIndex {
    private StateIndex() {
    }

    public static int of(int state) {
        if (state == 0) {
            throw new NullPointerException("no state");
        }
        return state - 1;
    }
}
