/*
 * Stand-in for ML Kit's ObjectDetector (object detection is not served; its model is not rebuilt
 * here). No object model runs here: every run fails with MlKitException UNAVAILABLE saying so.
 */
package com.google.mlkit.vision.objects;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public final class ObjectDetector implements Closeable {
    private final ObjectDetectorOptions options;

    ObjectDetector(ObjectDetectorOptions options) {
        this.options = options;
    }

    /**
     * ML Kit names this method process.
     */
    public Task<List<DetectedObject>> detect(InputImage image) {
        return Tasks.forException(new MlKitException(
                "No object detection model runs here: " + options, MlKitException.UNAVAILABLE));
    }

    /**
     * Frees nothing, unlike ML Kit's close.
     */
    @Override
    public void close() {
    }
}
