package unnamed;

/**
 * Where an engine's frames come from.
 */
public interface FrameSource {
}
