/*
 * Stand-in for ML Kit's ObjectDetectorOptions (object detection is not served): the settings the
 * app hands over, kept as given for the stand-in detector to name.
 */
package com.google.mlkit.vision.objects;

import java.util.Arrays;

public final class ObjectDetectorOptions {
    private final Object[] settings;

    public ObjectDetectorOptions(int first, int second, int third, boolean flag, float threshold) {
        this.settings = new Object[] {first, second, third, flag, threshold};
    }

    @Override
    public String toString() {
        return "ObjectDetectorOptions" + Arrays.toString(settings);
    }
}
