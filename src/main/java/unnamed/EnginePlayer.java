package unnamed;

/**
 * A player made by an {@link EngineFactory}.
 */
public interface EnginePlayer {
}
