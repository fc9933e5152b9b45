/*
 * Stand-in for ML Kit's pose detector options (pose detection is not served): the thread count and
 * the model files the app names, kept for the stand-in detector to name.
 */
package com.google.mlkit.vision.pose;

public final class PoseDetectorOptions {
    private final String description;

    public PoseDetectorOptions(Builder builder) {
        this.description = "mode " + builder.mode + ", " + builder.numThreads + " thread(s), models "
                + builder.detectorModel + " and " + builder.landmarkModel;
    }

    @Override
    public String toString() {
        return description;
    }

    public static final class Builder {
        private final int mode;
        public int numThreads;
        private String detectorModel;
        private String landmarkModel;

        public Builder(int mode) {
            this.mode = mode;
        }

        /** Names the person detector and landmark model asset files. */
        public Builder setModelPaths(String detectorModel, String landmarkModel, boolean fromAssets) {
            this.detectorModel = detectorModel;
            this.landmarkModel = landmarkModel;
            return this;
        }
    }
}
