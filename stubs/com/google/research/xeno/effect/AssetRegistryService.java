// Stand-in for the effect runtime that ships with ML Kit's MediaPipe pipelines (com.google.research.xeno.effect),
// which is not served. It keeps the asset map that a graph's calculators would read.
package com.google.research.xeno.effect;

import com.google.mediapipe.framework.GraphService;

/** The graph service under which an AssetRegistry is handed to a graph. */
public class AssetRegistryService implements GraphService<AssetRegistry> {
}
