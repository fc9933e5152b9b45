/*
 * Two constants that mark the create step and the inference step of optional face detection.
 */
package unnamed;

/** The face-detection steps whose model use is logged. */
public enum FeatureType {
    OPTIONAL_MODULE_FACE_DETECTION_CREATE, OPTIONAL_MODULE_FACE_DETECTION_INFERENCE
}
