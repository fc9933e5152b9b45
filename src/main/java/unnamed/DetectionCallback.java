/*
 * A callback that reports whether a named model loaded.
 */
package unnamed;

/** Told when the face detector's model has loaded, or failed to. */
public interface DetectionCallback {
    void onModelLoaded(String modelName, boolean success);
}
