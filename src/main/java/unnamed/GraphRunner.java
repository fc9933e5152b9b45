/*
 * Runs one timestamp of input through a loaded MediaPipe graph and collects the result. process
 * sends every input stream's packet at the shared timestamp and waits until the graph is idle. It
 * then takes the output packet that the output callback stored in callbacks under that timestamp.
 * graph, callbacks and packetCreator are set after construction, and started must be true before
 * process is called.
 */
package unnamed;

import com.google.mediapipe.framework.AndroidPacketCreator;
import com.google.mediapipe.framework.Graph;
import com.google.mediapipe.framework.MediaPipeException;
import com.google.mediapipe.framework.Packet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A loaded MediaPipe graph and the output packets it has produced, by timestamp. TaggedHolder kind
 * 22 builds and starts it.
 */
public final class GraphRunner {
    public final GraphConfig config;
    public final AtomicBoolean started = new AtomicBoolean(false);
    public Graph graph;
    /** Output packets by timestamp, filled by the output stream's callback. */
    public ConcurrentHashMap callbacks;
    public AndroidPacketCreator packetCreator;

    public GraphRunner(GraphConfig config) {
        this.config = config;
    }

    /** Feeds the input's packets, waits for the graph to go idle and returns the output packet of that timestamp. */
    public Object process(GraphInput input, RunOptions options) throws GraphException {
        Checks.checkState("The graph must be started before it runs", started.get());
        try {
            for (Map.Entry<String, SidePacketSource> entry : input.streams.entrySet()) {
                // Every stream gets the same timestamp, input.timestamp, so the graph treats the
                // packets as one input set.
                graph.addConsumablePacketToInputStream(entry.getKey(), entry.getValue().create(packetCreator), input.timestamp);
            }
            // The wait comes before the lookup, so the callback has stored this timestamp's output
            // by then.
            graph.waitUntilGraphIdle();
        } catch (MediaPipeException e) {
            // MediaPipe failures become a GraphException with code 13; a null message becomes the
            // text "null".
            throw new GraphException(String.valueOf(e.getMessage()), 13);
        }
        // Removing rather than reading keeps the map from growing run after run. The key is the
        // boxed long timestamp, so the callback must store under a Long for the lookup to match.
        Packet output = (Packet) callbacks.remove(input.timestamp);
        // With requireOutput false, a missing packet is returned as null rather than thrown.
        if (output == null && options.requireOutput) {
            throw new GraphException("No output packet at timestamp " + input.timestamp, 5);
        }
        return output;
    }
}
