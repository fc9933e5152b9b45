/*
 * Callback that receives one RTSP message as a raw List of its lines.
 */
package unnamed;

import java.util.List;

/** Sends the lines of one RTSP message to the server; null sends nothing. */
public interface MessageChannel {
    void onMessageReceived(List lines);
}
