// Stand-in for the effect runtime that ships with ML Kit's MediaPipe pipelines (com.google.research.xeno.effect),
// which is not served. It keeps the asset map that a graph's calculators would read.
package com.google.research.xeno.effect;

import java.util.HashMap;
import java.util.Map;

/** The assets a graph may load, by name. */
public class AssetRegistry {
    private final Map<String, Object> assets;

    public AssetRegistry(Map<String, ?> assets) {
        this.assets = new HashMap<>(assets);
    }

    public Object get(String name) {
        return assets.get(name);
    }
}
