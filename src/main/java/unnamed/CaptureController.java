package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Implementations take camera2 capture results and expose zoom bounds and the sensor active array.
 */
public interface CaptureController {

    void onCaptureResult(TotalCaptureResult result);

    float getMinZoom();

    float getMaxZoom();

    Rect getSensorActiveArraySize();

    void applySettings(CaptureSettings settings);

    void move(float deltaX, Completion onCompletion);

    void reset();
}
