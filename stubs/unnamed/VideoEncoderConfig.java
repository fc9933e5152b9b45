package unnamed;

/**
 * Stand-in for CameraX's VideoEncoderConfig (CameraX is not served): the encoder's frame rate and
 * the rate frames are captured at.
 */
public final class VideoEncoderConfig {
    public int frameRate;
    public int captureFrameRate;
}
