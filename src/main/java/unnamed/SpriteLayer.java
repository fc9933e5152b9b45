/*
 * Describes one scrolling image layer, with every value stored exactly as given.
 */
package unnamed;

/**
 * One image layer of a ShaderConfig, scrolled over the frame. Layers sharing a group take turns,
 * frameRate times a second.
 */
public final class SpriteLayer {
    public final String path;
    /** Scroll speed in pixels per second. */
    public final float speedX;
    public final float speedY;
    /**
     * Stored as passed; nothing here clamps the opacity to 0 to 1.
     */
    public final float opacity;
    public final String group;
    public final float frameRate;

    public SpriteLayer(String path, float speedX, float speedY, float opacity, String group, float frameRate) {
        this.path = path;
        this.speedX = speedX;
        this.speedY = speedY;
        this.opacity = opacity;
        this.group = group;
        this.frameRate = frameRate;
    }
}
