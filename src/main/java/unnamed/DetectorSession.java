/*
 * Holds a model name with an optional override, plus a map from each feature to the time it last
 * requested the model; the field is final, but the map starts empty and can be changed.
 */
package unnamed;

import java.util.HashMap;
import java.util.Optional;

/**
 * A face detector's session: its model name (replaced by modelNameOverride when present) and when
 * each feature last asked for the model.
 */
public final class DetectorSession {
    public final String modelName;
    public final Optional<String> modelNameOverride;
    public final HashMap<FeatureType, Long> lastRequestTimes = new HashMap<>();

    public DetectorSession(String modelName, Optional<String> modelNameOverride) {
        this.modelName = modelName;
        this.modelNameOverride = modelNameOverride;
    }
}
