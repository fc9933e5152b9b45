/*
 * An immutable value for one parsed sync frame header, set once in the constructor.
 */
package unnamed;

/** One audio sync frame's header: its sample rate, its whole size in bytes and its sample count. */
public final class FrameInfo {
    public final int sampleRate;
    public final int frameSize;
    public final int sampleCount;

    public FrameInfo(int sampleRate, int frameSize, int sampleCount) {
        this.sampleRate = sampleRate;
        this.frameSize = frameSize;
        this.sampleCount = sampleCount;
    }
}
