package unnamed;

/**
 * Stand-in for CameraX's Camera2CameraImpl, the camera engine, which is not served: it keeps the
 * camera's state number and is asked to reopen the camera when it becomes available again. With
 * no camera here, a reopen only records that one was asked for.
 */
public class CameraController {
    /** The camera's state number; 4 and 5 are the states that wait to reopen. */
    public int state;
    public int reopenRequests;

    public void tryReopen(boolean fromScheduledCallback) {
        this.reopenRequests++;
    }
}
