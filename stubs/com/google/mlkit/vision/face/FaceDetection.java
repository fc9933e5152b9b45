/*
 * Stand-in for ML Kit's face detection (com.google.mlkit:face-detection is not served, and its
 * on-device model is not rebuilt here): only the members the app calls. The stand-in detector
 * runs no model: every run fails.
 */
package com.google.mlkit.vision.face;

public final class FaceDetection {
    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
