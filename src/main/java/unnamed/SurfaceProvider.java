/*
 * Single callback through which a camera's surface request is handed over to be fulfilled.
 */
package unnamed;

/** Answers a camera's request for a surface to draw its frames into. */
public interface SurfaceProvider {
    void attachToSurface(SurfaceRequestInfo request);
}
