/*
 * Stand-in for ML Kit's PoseLandmark (pose detection is not served): only the members the app
 * reads. The stand-in detector never makes one.
 */
package com.google.mlkit.vision.pose;

import android.graphics.PointF;

public final class PoseLandmark {
    /** How likely the landmark lies in the frame, 0..1. */
    public final float score;
    public final PointF position;

    PoseLandmark(float score, PointF position) {
        this.score = score;
        this.position = position;
    }
}
