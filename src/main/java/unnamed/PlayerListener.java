package unnamed;

/**
 * Told of an engine player's events.
 */
public interface PlayerListener {
    /** Called after a batch of player events; does nothing unless overridden. */
    default void onEvents(PlayerHandle player, KeyWrapper events) {
    }
}
