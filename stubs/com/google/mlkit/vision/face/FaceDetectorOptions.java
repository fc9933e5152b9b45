/*
 * Stand-in for ML Kit's FaceDetectorOptions (face detection is not served): only the members the
 * app calls. The stand-in detector ignores them.
 */
package com.google.mlkit.vision.face;

public final class FaceDetectorOptions {
    public static final int LANDMARK_MODE_ALL = 2;
    public static final int CLASSIFICATION_MODE_ALL = 2;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;

    final int landmarkMode;
    final int classificationMode;
    final int performanceMode;

    FaceDetectorOptions(Builder builder) {
        this.landmarkMode = builder.landmarkMode;
        this.classificationMode = builder.classificationMode;
        this.performanceMode = builder.performanceMode;
    }

    /**
     * Unlike ML Kit's builder, this one has no setContourMode, setMinFaceSize or enableTracking.
     */
    public static final class Builder {
        int landmarkMode = 1;
        int classificationMode = 1;
        int performanceMode = 1;

        public Builder setLandmarkMode(int landmarkMode) {
            this.landmarkMode = landmarkMode;
            return this;
        }

        public Builder setClassificationMode(int classificationMode) {
            this.classificationMode = classificationMode;
            return this;
        }

        public Builder setPerformanceMode(int performanceMode) {
            this.performanceMode = performanceMode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(this);
        }
    }
}
