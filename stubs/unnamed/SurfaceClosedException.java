package unnamed;

/** Stand-in for CameraX's DeferrableSurface.SurfaceClosedException (CameraX is not served): the surface was closed. */
public class SurfaceClosedException extends Exception {
    public final DeferrableSurface surface;

    public SurfaceClosedException(String message, DeferrableSurface surface) {
        super(message);
        this.surface = surface;
    }
}
