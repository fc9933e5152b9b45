package unnamed;

/**
 * A player as media engines hand it out and as player listeners are told of it.
 */
public interface PlayerHandle extends EnginePlayer {
}
