/*
 * select takes the first camera of a LinkedHashSet, which iterates in insertion order, so it
 * returns the camera added first; for {a, b} it returns a.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/** Selects a camera. filters holds the camera filters it was built with. */
public final class CameraSelector {
    public final ArrayList filters = new ArrayList();

    /** The first of the cameras; none throws IllegalArgumentException. */
    public CameraHandle select(LinkedHashSet<CameraHandle> cameras) {
        if (cameras.isEmpty()) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        return cameras.iterator().next();
    }
}
