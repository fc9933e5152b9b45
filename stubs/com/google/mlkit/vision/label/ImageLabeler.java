/*
 * Stand-in for ML Kit's ImageLabeler (com.google.mlkit:image-labeling is not served, and its model
 * is not rebuilt here). No labeling model runs here: every run fails with MlKitException
 * UNAVAILABLE saying so.
 */
package com.google.mlkit.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public final class ImageLabeler implements Closeable {
    private final Object options;

    ImageLabeler(Object options) {
        this.options = options;
    }

    public Task<List<ImageLabel>> process(InputImage image) {
        return Tasks.forException(new MlKitException(
                "No image labeling model runs here: " + options, MlKitException.UNAVAILABLE));
    }

    /**
     * Frees nothing, as no model is loaded; ML Kit's close releases the labeler's resources.
     */
    @Override
    public void close() {
    }
}
