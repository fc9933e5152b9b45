package unnamed;

/** Stand-in for CameraX's CameraState.StateError (CameraX is not served): an error code and its cause. */
public class StateError {
    public final int code;
    public final Throwable cause;

    public StateError(int code, Throwable cause) {
        this.code = code;
        this.cause = cause;
    }
}
