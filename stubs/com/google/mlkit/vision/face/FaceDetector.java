/*
 * Stand-in for ML Kit's FaceDetector (face detection is not served; its on-device model is not
 * rebuilt here). No face model runs here: every run fails with MlKitException UNAVAILABLE saying so.
 */
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public final class FaceDetector implements Closeable {
    private final FaceDetectorOptions options;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        return Tasks.forException(new MlKitException(
                "No face detection model runs here: " + options, MlKitException.UNAVAILABLE));
    }

    /**
     * Frees nothing, as no model is loaded; ML Kit's close releases the detector's resources.
     */
    @Override
    public void close() {
    }
}
