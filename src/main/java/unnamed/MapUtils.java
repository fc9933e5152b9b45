/*
 * Merges an override map into a default map: an empty override returns the default as is, a frozen
 * default is copied before entries are added, and a mutable one is changed in place.
 */
package unnamed;

import java.util.AbstractMap;

public final class MapUtils {
    public static final FrozenMap mergeMaps(Object dflt, Object override) {
        FrozenMap base = (FrozenMap) dflt;
        AbstractMap overrideMap = (FrozenMap) override;
        if (!overrideMap.isEmpty()) {
            FrozenMap dfltCopy = !base.mutable ? base.mutableCopy() : base;
            dfltCopy.checkMutable();
            if (!overrideMap.isEmpty()) {
                dfltCopy.putAll(overrideMap);
            }
            return dfltCopy;
        } else {
            return base;
        }
    }
}
