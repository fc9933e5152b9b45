package unnamed;

/**
 * Stand-in for CameraX's SurfaceOutput.Event (CameraX is not served): the event that tells a
 * processor its output surface is to be closed.
 */
public final class SurfaceResult {
}
