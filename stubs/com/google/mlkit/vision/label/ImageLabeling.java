/*
 * Stand-in for ML Kit's ImageLabeling (image labeling is not served): only the member the app
 * calls.
 */
package com.google.mlkit.vision.label;

import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;

public final class ImageLabeling {
    private ImageLabeling() {
    }

    public static ImageLabeler getClient(ImageLabelerOptions options) {
        return new ImageLabeler(options);
    }
}
