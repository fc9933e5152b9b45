/*
 * frameAt maps a time to a frame, the frame to an atlas and a slot, and the slot to a texture
 * rectangle. The atlas texture is reloaded only when the atlas index changes, and release drops
 * it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.io.File;

/**
 * A subject mask folder as MaskLoader reads it: frames in atlases atlas_N.png of cols x rows
 * tiles (block frames each, a gutter round every tile), covering the crop width x height at
 * originX, originY of the source (fractions). One atlas texture is kept at a time; needs the GL
 * thread.
 */
public final class Symbol {
    public final File dir;
    public final double fps;
    public final int tileWidth;
    public final int tileHeight;
    public final int cols;
    public final int rows;
    public final int block;
    public final int sourceFrames;
    public final int gutter;
    public final float width;
    public final float height;
    public final float originX;
    public final float originY;
    /**
     * -1 means no atlas is loaded, and atlasTexture is then 0.
     */
    public int atlasIndex = -1;
    public int atlasTexture;

    public Symbol(File dir, double fps, int tileWidth, int tileHeight, int cols, int rows, int block, int sourceFrames, int gutter, float width, float height, float originX, float originY) {
        this.dir = dir;
        this.fps = fps;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.cols = cols;
        this.rows = rows;
        this.block = block;
        this.sourceFrames = sourceFrames;
        this.gutter = gutter;
        this.width = width;
        this.height = height;
        this.originX = originX;
        this.originY = originY;
    }

    /**
     * The frame at a source time in microseconds (clamped to the mask's frames), or null when its
     * atlas is missing or does not decode.
     */
    public SymbolFrame frameAt(long sourceUs) {
        // Example: fps 30 and 1,500,000 us give frame 45; negative times give 0, and later times
        // give sourceFrames - 1.
        int frame = (int) Math.max(0L, Math.min(sourceFrames - 1L, (long) Math.floor(sourceUs / 1e6 * fps)));
        // With block 16, frame 45 lies in atlas 2, slot 13.
        int index = frame / block;
        if (index != atlasIndex) {
            // The old texture is dropped before decoding, so a failed decode leaves nothing loaded
            // and the next call tries the file again.
            release();
            Bitmap bitmap = BitmapFactory.decodeFile(new File(dir, "atlas_" + index + ".png").getPath());
            if (bitmap == null) {
                return null;
            }
            atlasTexture = GlUtil.createTexture(bitmap);
            bitmap.recycle();
            atlasIndex = index;
        }
        // Slots fill the atlas row by row, so block must not exceed cols * rows.
        int slot = frame % block;
        float cellWidth = tileWidth + gutter * 2.0f;
        float cellHeight = tileHeight + gutter * 2.0f;
        float atlasWidth = cellWidth * cols;
        float atlasHeight = cellHeight * rows;
        // Example: cols 4, rows 4, tile 100x50 and gutter 2 put slot 13 at column 1, row 3, so u =
        // 106/416, v = 164/216, and the size is 100/416 by 50/216.
        return new SymbolFrame(atlasTexture, ((slot % cols) * cellWidth + gutter) / atlasWidth, ((slot / cols) * cellHeight + gutter) / atlasHeight,
                tileWidth / atlasWidth, tileHeight / atlasHeight);
    }

    public void release() {
        // Zero marks no texture, so a second release deletes nothing.
        if (atlasTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{atlasTexture}, 0);
        }
        atlasTexture = 0;
        atlasIndex = -1;
    }
}
