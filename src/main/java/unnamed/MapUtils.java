package unnamed;

import java.util.AbstractMap;

public final class MapUtils {
    public static final ProtoMap mergeMaps(Object dflt, Object override) {
        ProtoMap base = (ProtoMap) dflt;
        AbstractMap overrideMap = (ProtoMap) override;
        if (!overrideMap.isEmpty()) {
            ProtoMap dfltCopy = !base.isMutable ? base.mutableCopy() : base;
            dfltCopy.ensureMutable();
            if (!overrideMap.isEmpty()) {
                dfltCopy.putAll(overrideMap);
            }
            return dfltCopy;
        } else {
            return base;
        }
    }
}
