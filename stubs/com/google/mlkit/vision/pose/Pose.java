/*
 * Stand-in for ML Kit's Pose (pose detection is not served): the landmarks found, by type. The
 * stand-in detector never makes one.
 */
package com.google.mlkit.vision.pose;

import android.util.SparseArray;

public final class Pose {
    private final SparseArray<PoseLandmark> landmarks;

    Pose(SparseArray<PoseLandmark> landmarks) {
        this.landmarks = landmarks;
    }

    /** The landmark of the given type, or null when it was not found. */
    public PoseLandmark getLandmark(int type) {
        return landmarks.get(type);
    }
}
