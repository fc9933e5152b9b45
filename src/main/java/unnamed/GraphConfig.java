/*
 * A plain holder of a graph run's inputs. The maps are stored as the references passed in, so the
 * runner sees any later change the caller makes to them.
 */
package unnamed;

import java.util.HashMap;

/**
 * What a MediaPipe graph runner needs: the serialized graph in the assets, the assets and side
 * packets handed to the graph, and the output stream whose packets are the result.
 */
public final class GraphConfig {
    public final GraphEnvironment environment;
    public final String graphAssetPath;
    public final HashMap assets;
    /** Side packet name to SidePacketSource. */
    public final HashMap sidePackets;
    public final String outputStreamName;

    public GraphConfig(GraphEnvironment environment, String graphAssetPath, HashMap assets, HashMap sidePackets,
            String outputStreamName) {
        this.environment = environment;
        this.graphAssetPath = graphAssetPath;
        this.assets = assets;
        this.sidePackets = sidePackets;
        this.outputStreamName = outputStreamName;
    }
}
