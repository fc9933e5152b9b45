/*
 * Stand-in for ML Kit's ImageLabel (image labeling is not served): only the member the app reads.
 * The stand-in labeler never makes one.
 */
package com.google.mlkit.vision.label;

public final class ImageLabel {
    /**
     * ML Kit exposes the text through getText(), not a field.
     */
    public final String text;

    ImageLabel(String text) {
        this.text = text;
    }
}
