/*
 * A two-state setting for whether a face detector reports landmarks.
 */
package unnamed;

/** Whether face landmarks are found. */
public enum LandmarkMode {
    NO_LANDMARKS, ALL_LANDMARKS
}
