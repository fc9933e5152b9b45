// Stand-in for MediaPipe's Java framework (com.google.mediapipe:framework), which is not served here.
// MediaPipe's graph engine is native code and is not rebuilt: this stand-in keeps what the caller hands
// it and fails with a MediaPipeException where a real graph would start running.
package com.google.mediapipe.framework;

/** Receives each packet of an output stream. */
public interface PacketCallback {
    void process(Packet packet);
}
