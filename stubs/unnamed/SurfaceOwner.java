package unnamed;

/**
 * Stand-in for CameraX's DefaultSurfaceProcessor (CameraX is not served): it counts the output
 * surfaces still in use and is released once release was asked for and none is left.
 */
public final class SurfaceOwner {
    public int activeSurfaces;
    public boolean releaseRequested;
    public boolean released;

    /** Releases this processor if release was asked for and no surface is in use. */
    public void releaseIfIdle() {
        if (this.releaseRequested && this.activeSurfaces <= 0) {
            this.released = true;
        }
    }
}
