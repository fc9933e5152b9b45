/*
 * Pairs a texture id with the untyped region it came from and an int kind. It only holds the three
 * values and has no behaviour.
 */
package unnamed;

/**
 * A texture and the framebuffer region it was copied from (x, y, width, height, bottom-left
 * origin).
 */
public final class TextureRegion {
    public final int texture;
    public final Object region;
    public final int kind;

    public TextureRegion(int texture, Object region, int kind) {
        this.texture = texture;
        this.region = region;
        this.kind = kind;
    }
}
