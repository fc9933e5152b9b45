/*
 * A plain immutable holder with no logic: all three values are fixed when it is constructed.
 */
package unnamed;

/** Largest frame size and input buffer size a video codec is configured for. */
public final class GlowRenderer {
    public final int width;
    public final int height;
    public final int inputSize;

    public GlowRenderer(int width, int height, int inputSize) {
        this.width = width;
        this.height = height;
        this.inputSize = inputSize;
    }
}
