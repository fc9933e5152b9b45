package unnamed;

/**
 * The data of one frame, handed to {@link FrameUpdateListener#onUpdate}.
 */
public interface FrameData {
}
