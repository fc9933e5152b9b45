package unnamed;

/** Stand-in for CameraX's DeferrableSurface (CameraX is not served): a surface a session draws to. */
public class DeferrableSurface {
}
