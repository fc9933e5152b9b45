package unnamed;

import android.hardware.camera2.TotalCaptureResult;

import com.google.common.util.concurrent.ListenableFuture;

/** Stand-in for CameraX's Camera2CapturePipeline.PipelineTask (CameraX is not served): a step around a still capture. */
public interface CaptureTask {
    /** Runs before the capture; the future's value says whether a flash (or similar) is on. */
    ListenableFuture beforeCapture(TotalCaptureResult result);

    boolean needsResult();

    void afterCapture();
}
