package unnamed;

/**
 * The widest type of a source that something is rendered from; {@link RenderSource} narrows it.
 */
public interface BaseSource {
}
