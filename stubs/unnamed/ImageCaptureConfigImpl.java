package unnamed;

import java.util.Map;

/**
 * Stand-in for CameraX's ImageCaptureConfig (CameraX is not served): the options of the image
 * capture use case; OPTION_CAPTURE_MODE is its capture mode (0 minimize latency, 1 maximize
 * quality).
 */
public final class ImageCaptureConfigImpl implements ConfigReader {
    public static final ConfigOption OPTION_CAPTURE_MODE = new ConfigOption("camerax.core.imageCapture.captureMode", Integer.class);

    public final Map<ConfigOption, Object> options;

    public ImageCaptureConfigImpl(Map<ConfigOption, Object> options) {
        this.options = options;
    }

    @Override
    public boolean containsOption(ConfigOption option) {
        return this.options.containsKey(option);
    }

    @Override
    public Object retrieveOption(ConfigOption option) {
        return this.options.get(option);
    }
}
