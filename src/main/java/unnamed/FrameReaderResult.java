/*
 * An immutable summary of one luma scan, set once in the constructor and handed back to the
 * caller.
 */
package unnamed;

/** What a luma scan wrote: frame size, frame count, measured rate and the source rotation. */
public final class FrameReaderResult {
    public final int width;
    public final int height;
    public final int count;
    public final double fps;
    public final int rotation;

    public FrameReaderResult(int width, int height, int count, double fps, int rotation) {
        this.width = width;
        this.height = height;
        this.count = count;
        this.fps = fps;
        this.rotation = rotation;
    }
}
