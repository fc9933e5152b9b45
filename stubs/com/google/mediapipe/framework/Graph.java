// Stand-in for MediaPipe's Java framework (com.google.mediapipe:framework), which is not served here.
// MediaPipe's graph engine is native code and is not rebuilt: this stand-in keeps what the caller hands
// it and fails with a MediaPipeException where a real graph would start running.
package com.google.mediapipe.framework;

import java.util.HashMap;
import java.util.Map;

/** A calculator graph: its configuration, side packets, services and output callbacks. */
public class Graph {
    private static final int UNIMPLEMENTED = 12;
    private byte[] config;
    private final Map<GraphService<?>, Object> services = new HashMap<>();
    private final Map<String, Packet> sidePackets = new HashMap<>();
    private final Map<String, PacketCallback> callbacks = new HashMap<>();

    /** Takes a serialized CalculatorGraphConfig. */
    public synchronized void loadBinaryGraph(byte[] data) {
        if (data == null || data.length == 0) {
            throw new MediaPipeException(3, "empty graph config");
        }
        // Stores a copy without parsing it; MediaPipe parses the config at once, so a malformed
        // one fails there but not here.
        config = data.clone();
    }

    public synchronized <T> void setServiceObject(GraphService<T> service, T object) {
        services.put(service, object);
    }

    public synchronized void setInputSidePackets(Map<String, Packet> packets) {
        sidePackets.putAll(packets);
    }

    public synchronized void addPacketCallback(String streamName, PacketCallback callback) {
        callbacks.put(streamName, callback);
    }

    /** Would start the graph's calculators; the engine is absent here. */
    public synchronized void startRunningGraph() {
        if (config == null) {
            throw new MediaPipeException(9, "no graph config loaded");
        }
        // Always throws once a config is loaded, where MediaPipe would start the calculators.
        throw new MediaPipeException(UNIMPLEMENTED, "MediaPipe's graph engine is not part of this build");
    }

    public synchronized void addConsumablePacketToInputStream(String streamName, Packet packet, long timestamp) {
        throw new MediaPipeException(UNIMPLEMENTED, "MediaPipe's graph engine is not part of this build");
    }

    public synchronized void waitUntilGraphIdle() {
        throw new MediaPipeException(UNIMPLEMENTED, "MediaPipe's graph engine is not part of this build");
    }
}
