/*
 * Has one method, which receives the Surface to render into.
 */
package unnamed;

import android.view.Surface;

/** Takes the surface to render into. */
public interface SurfaceTarget {
    void attachSurface(Surface surface);
}
