/*
 * Holds a face detector's starting options: no classifications, landmarks or contours, the fast
 * model, a minimum face size of 0.1 and tracking off.
 */
package unnamed;

/** The settings a face detector is created with. */
public final class FaceDetectorSettings {
    public ClassificationMode classificationMode = ClassificationMode.NO_CLASSIFICATIONS;
    public LandmarkMode landmarkMode = LandmarkMode.NO_LANDMARKS;
    public ContourMode contourMode = ContourMode.NO_CONTOURS;
    public PerformanceMode performanceMode = PerformanceMode.FAST;
    public float minFaceSize = 0.1f;
    public boolean trackingEnabled;
}
