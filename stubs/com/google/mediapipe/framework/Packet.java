// Stand-in for MediaPipe's Java framework (com.google.mediapipe:framework), which is not served here.
// MediaPipe's graph engine is native code and is not rebuilt: this stand-in keeps what the caller hands
// it and fails with a MediaPipeException where a real graph would start running.
package com.google.mediapipe.framework;

/** A value at a timestamp, passed into or out of a graph. */
public class Packet {
    private final Object value;
    private final long timestamp;

    /**
     * Holds a plain Java value; MediaPipe's packets wrap native data made by a packet creator.
     */
    public Packet(Object value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    public Object getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** A packet of its own holding the same value, kept after the callback that was handed this one. */
    public Packet copy() {
        return new Packet(value, timestamp);
    }
}
