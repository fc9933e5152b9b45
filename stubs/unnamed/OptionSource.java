package unnamed;

/**
 * Stand-in for CameraX's Config (CameraX is not served): a set of configuration options.
 */
public interface OptionSource {
    boolean containsOption(ConfigOption option);

    Object retrieveOption(ConfigOption option);
}
