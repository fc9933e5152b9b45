package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for CameraX's OptionsBundle.from (CameraX is not served): a fixed copy of a set of
 * options.
 */
public final class OptionsConverter {
    private OptionsConverter() {
    }

    public static OptionSource toConfig(MutableOptions options) {
        Map<ConfigOption, Object> copy = Collections.unmodifiableMap(new LinkedHashMap<>(options.options));
        return new OptionSource() {
            @Override
            public boolean containsOption(ConfigOption option) {
                return copy.containsKey(option);
            }

            @Override
            public Object retrieveOption(ConfigOption option) {
                return copy.get(option);
            }
        };
    }
}
