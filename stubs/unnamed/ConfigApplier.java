package unnamed;

/**
 * Stand-in for CameraX's Camera2CaptureOptionUnpacker (CameraX is not served): turns a use
 * case's options into its capture request options. The base adds nothing; subclasses add the
 * options of their use case.
 */
public class ConfigApplier {
    public void applyConfig(ConfigReader config, ConfigBuilder builder) {
        config.getClass();
        builder.getClass();
    }
}
