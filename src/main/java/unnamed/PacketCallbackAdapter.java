package unnamed;

import com.google.mediapipe.framework.Packet;
import com.google.mediapipe.framework.PacketCallback;

/** Keeps each output packet of a graph in its runner, by timestamp (kind 25). */
public final class PacketCallbackAdapter implements PacketCallback {
    public final int kind;
    public final GraphRunner runner;

    public PacketCallbackAdapter(int kind, GraphRunner runner) {
        this.kind = kind;
        this.runner = runner;
    }

    @Override
    public void process(Packet packet) {
        runner.callbacks.put(packet.getTimestamp(), packet.copy());
    }
}
