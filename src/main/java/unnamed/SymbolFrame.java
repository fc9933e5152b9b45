/*
 * An immutable value from Symbol.frameAt: cellX and cellY give the tile's top-left corner inside
 * the gutter, and cellWidth and cellHeight its size, each as a fraction of the atlas.
 */
package unnamed;

/**
 * One mask frame: the atlas texture holding it and its tile, in texture coordinates.
 */
public final class SymbolFrame {
    public final int textureId;
    public final float cellX;
    public final float cellY;
    public final float cellWidth;
    public final float cellHeight;

    public SymbolFrame(int textureId, float cellX, float cellY, float cellWidth, float cellHeight) {
        this.textureId = textureId;
        this.cellX = cellX;
        this.cellY = cellY;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }
}
