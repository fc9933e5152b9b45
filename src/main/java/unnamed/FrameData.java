package unnamed;

/**
 * The data of one frame, handed to {@link FrameListener3#onUpdate}.
 */
public interface FrameData {
}
