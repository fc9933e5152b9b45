/*
 * Stand-in for ML Kit's ObjectDetection (com.google.mlkit:object-detection is not served, and its
 * on-device model is not rebuilt here): only the member the app calls.
 */
package com.google.mlkit.vision.objects;

public final class ObjectDetection {
    private ObjectDetection() {
    }

    /**
     * ML Kit names this method getClient.
     */
    public static ObjectDetector create(ObjectDetectorOptions options) {
        return new ObjectDetector(options);
    }
}
