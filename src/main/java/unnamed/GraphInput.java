/*
 * Bundles one run's input for the graph: a packet source for each input stream name, and the
 * single timestamp that every packet of the run is sent at.
 */
package unnamed;

import java.util.Map;

/** One run's input: a packet source per input stream, all at one timestamp. */
public final class GraphInput {
    public final Map<String, SidePacketSource> streams;
    public final long timestamp;

    public GraphInput(Map<String, SidePacketSource> streams, long timestamp) {
        this.streams = streams;
        this.timestamp = timestamp;
    }
}
