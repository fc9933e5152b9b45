/*
 * Recorder states with their stream codes.
 */
package unnamed;

/** A recorder's state, as sent on the state event stream. */
public enum RecorderState {
    /**
     * Codes: PAUSE 0, RECORD 1, STOP 2.
     */
    PAUSE(0), RECORD(1), STOP(2);

    public final int value;

    RecorderState(int value) {
        this.value = value;
    }
}
