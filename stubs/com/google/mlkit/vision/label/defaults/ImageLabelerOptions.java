/*
 * Stand-in for ML Kit's default ImageLabelerOptions (image labeling is not served): the confidence
 * threshold the app sets.
 */
package com.google.mlkit.vision.label.defaults;

public final class ImageLabelerOptions {
    private final float confidenceThreshold;

    /**
     * ML Kit makes options through Builder.build(), which this stub's Builder lacks.
     */
    public ImageLabelerOptions(Builder builder) {
        this.confidenceThreshold = builder.confidenceThreshold;
    }

    @Override
    public String toString() {
        return "ImageLabelerOptions{confidenceThreshold=" + confidenceThreshold + "}";
    }

    public static final class Builder {
        private float confidenceThreshold = 0.5F;

        public Builder setConfidenceThreshold(float confidenceThreshold) {
            this.confidenceThreshold = confidenceThreshold;
            return this;
        }
    }
}
