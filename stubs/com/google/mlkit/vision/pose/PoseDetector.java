/*
 * Stand-in for ML Kit's on-device pose detector (com.google.mlkit:pose-detection is not served, and
 * its models are not rebuilt here). No pose model runs here: every run fails with MlKitException
 * UNAVAILABLE saying so.
 */
package com.google.mlkit.vision.pose;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

public final class PoseDetector implements Closeable {
    private final PoseDetectorOptions options;

    public PoseDetector(MlKitContext context, PoseDetectorOptions options) {
        this.options = options;
    }

    public Task<Pose> detect(InputImage image) {
        return Tasks.forException(new MlKitException(
                "No pose model runs here: " + options, MlKitException.UNAVAILABLE));
    }

    @Override
    public void close() {
    }
}
