package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CameraX's CaptureConfig.Builder (CameraX is not served): collects the option sets
 * that a capture request is built with.
 */
public final class ConfigBuilder {
    public final List<CaptureOptionsConfig> captureConfigs = new ArrayList<>();

    public void addCaptureConfig(CaptureOptionsConfig config) {
        this.captureConfigs.add(config);
    }
}
