/*
 * Declares transform over raw lists, leaving element types to callers to cast; createSentinel is
 * static, so calling it again yields a key over a different Object.
 */
package unnamed;

import java.util.List;

public interface CameraFilter {
    /**
     * A CompatibilityKey wrapping a fresh Object, created once when the interface initialises.
     */
    public static final CompatibilityKey SENTINEL = createSentinel();

    static CompatibilityKey createSentinel() {
        Object obj = new Object();
        return new CompatibilityKey(obj);
    }

    List transform(List list);
}
