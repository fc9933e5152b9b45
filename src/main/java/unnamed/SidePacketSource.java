/*
 * Implementations turn the creator they are given into one MediaPipe Packet; nothing else is
 * passed in.
 */
package unnamed;

import com.google.mediapipe.framework.AndroidPacketCreator;
import com.google.mediapipe.framework.Packet;

/** Makes one packet for a graph with the graph's packet creator. */
public interface SidePacketSource {
    Packet create(AndroidPacketCreator creator);
}
