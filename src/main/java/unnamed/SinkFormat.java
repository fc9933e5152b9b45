/*
 * Holds a width, a height and a float frame rate, stored without any range check.
 */
package unnamed;

/**
 * The output format a video sink is told of: the size and rate of its frames.
 */
public final class SinkFormat {
    public final int width;
    public final int height;
    public final float frameRate;

    public SinkFormat(int width, int height, float frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }
}
