package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for CameraX's MutableOptionsBundle (CameraX is not served): options that can be
 * added to.
 */
public final class MutableOptions implements OptionSource {
    public final Map<ConfigOption, Object> options = new LinkedHashMap<>();

    public static MutableOptions create() {
        return new MutableOptions();
    }

    public void insertOption(ConfigOption option, Object value) {
        this.options.put(option, value);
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
