/*
 * Carries a face-detection request as plain ints and values fixed at construction. Each mode
 * follows the class comment's coding: 2 turns a feature on and 1 turns it off. The constructor
 * only copies its arguments and checks no range, so any int is kept exactly as given.
 */
package unnamed;

/**
 * What face detection is asked to do. For each mode, 2 asks for all (classifications, landmarks,
 * contours, the accurate model) and 1 for none (or the fast model).
 */
public final class FaceOptions {
    public final int classificationMode;
    public final int landmarkMode;
    public final int contourMode;
    public final int performanceMode;
    public final float minFaceSize;
    public final boolean trackingEnabled;

    public FaceOptions(int classificationMode, int landmarkMode, int contourMode, int performanceMode,
            float minFaceSize, boolean trackingEnabled) {
        this.classificationMode = classificationMode;
        this.landmarkMode = landmarkMode;
        this.contourMode = contourMode;
        this.performanceMode = performanceMode;
        this.minFaceSize = minFaceSize;
        this.trackingEnabled = trackingEnabled;
    }
}
