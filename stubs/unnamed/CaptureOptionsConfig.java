package unnamed;

import android.hardware.camera2.CaptureRequest;

/**
 * Stand-in for CameraX's Camera2ImplConfig (CameraX is not served): options that set
 * CaptureRequest keys on the camera's capture requests.
 */
public final class CaptureOptionsConfig {
    public final OptionSource config;

    public CaptureOptionsConfig(OptionSource config) {
        this.config = config;
    }

    /** The option that sets key on capture requests. */
    public static ConfigOption createOption(CaptureRequest.Key key) {
        return new ConfigOption("camera2.captureRequest.option." + key.getName(), key);
    }
}
