/*
 * Single-instance enum that maps model names to file names.
 */
package unnamed;

/** Turns a model name into the path of its model file. */
public enum ModelLocator {
    INSTANCE;

    /** A bare name gets the .tflite suffix; a name with a suffix or a path stays as it is. */
    public String resolve(String modelName) {
        // pose becomes pose.tflite; pose.bin and models/pose are returned unchanged.
        return modelName.contains(".") || modelName.contains("/") ? modelName : modelName + ".tflite";
    }
}
