/*
 * Hands a PendingMessage to the playback thread for delivery.
 */
package unnamed;

/** The playback thread's side of a player: it takes messages to deliver to their receivers. */
public interface InternalPlayer {
    void sendMessage(PendingMessage message);
}
