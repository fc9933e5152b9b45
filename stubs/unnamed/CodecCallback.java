package unnamed;

/**
 * Stand-in for EncoderImpl's MediaCodecCallback (CameraX is not served): the codec callback of one
 * encoder; once released (the codec reset), later codec events are only logged.
 */
public final class CodecCallback implements Releasable {
    public final MediaEncoder encoder;
    public boolean isReset;

    public CodecCallback(MediaEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void release() {
        isReset = true;
    }
}
