package unnamed;

/** Stand-in for CameraX's CaptureSessionInterface (CameraX is not served): a camera's capture session. */
public class CaptureSessionInterface {
}
