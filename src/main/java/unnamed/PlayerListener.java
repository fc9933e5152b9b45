package unnamed;

/**
 * Told of an engine player's events.
 */
public interface PlayerListener {
}
