/*
 * A single lookup: a camera id string in, one Size out.
 */
package unnamed;

import android.util.Size;

/** Knows which surface sizes each camera supports. */
public interface SurfaceRegistry {
    Size maxSize(String cameraId);
}
