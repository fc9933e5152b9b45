/*
 * Stand-in for ML Kit's DetectedObject (object detection is not served): only the members the app
 * reads. The stand-in detector never makes one.
 */
package com.google.mlkit.vision.objects;

import android.graphics.Rect;

public final class DetectedObject {
    /**
     * ML Kit's tracking id is an Integer that is null when absent.
     */
    public final Rect boundingBox;
    /** -1 when the object has no tracking id. */
    public final int trackingId;
    public final float confidence;

    DetectedObject(Rect boundingBox, int trackingId, float confidence) {
        this.boundingBox = boundingBox;
        this.trackingId = trackingId;
        this.confidence = confidence;
    }
}
