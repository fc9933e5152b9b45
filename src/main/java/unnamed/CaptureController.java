/*
 * Declares a camera controller that is fed each TotalCaptureResult, reports a zoom range and
 * sensor rectangle, takes request options, zooms with a completion and cancels.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.TotalCaptureResult;

public interface CaptureController {

    void onCaptureResult(TotalCaptureResult result);

    float getMinZoom();

    float getMaxZoom();

    Rect getSensorRegion();

    void addRequestOption(Callback2 options);

    void zoomTo(float ratio, Completion completion);

    void cancel();
}
