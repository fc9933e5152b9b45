package unnamed;

/**
 * Stand-in for CameraX's Config.Option (CameraX is not served): the key of one configuration
 * option, by id; token is what the option stands for (such as a CaptureRequest key).
 */
public final class ConfigOption {
    public final String id;
    public final Object token;

    public ConfigOption(String id, Object token) {
        this.id = id;
        this.token = token;
    }

    @Override
    public boolean equals(Object other) {
        // Equal by id alone in this stub, unlike CameraX's option, which also compares value class
        // and token.
        return other instanceof ConfigOption && this.id.equals(((ConfigOption) other).id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }
}
