/*
 * A record of one caption's render data: timing, placement, atlas geometry, image layers and
 * trails, flat glyph, word-box and per-frame float arrays with their counts, decoration Shadow
 * effects, and subject-mask settings. All fields are final except textures and highlightTexture,
 * which are filled in after construction.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * A caption of captions.json: stacked image layers of its text atlas, per-glyph units, word
 * boxes, per-frame animation data and its decoration boxes. Shown for startTime <= t < endTime.
 */
public final class Layer {
    /**
     * The caption is shown when startTime <= t and t < endTime, so endTime itself is excluded.
     */
    public final float startTime;
    public final float endTime;
    public final float offsetX;
    public final float offsetY;
    /** The atlas padding, added to glyph x when sampling. */
    public final float atlasX;
    public final float atlasWidth;
    public final float atlasHeight;
    /** Scales every decoration length (the font size). */
    public final float effectScale;
    /**
     * trailLayers is indexed like imageFiles, with one flag per image layer.
     */
    public final ArrayList imageFiles;
    /** Per image layer: whether it leaves a trail. */
    public final ArrayList trailLayers;
    public final float trailLength;
    /** The image layer replaced by the highlight image on highlighted glyphs. */
    public final int highlightLayer;
    public final File highlightFile;
    /** Seven floats per glyph: pivot x, pivot y, x, y, width, height, atlas row. */
    public final float[] glyphs;
    /**
     * Holds the number of glyphs, seven floats each, so glyph i starts at glyphs[7 * i]; glyph 2,
     * for example, starts at index 14.
     */
    public final int glyphCount;
    /** Four floats per word box: x, y, width, height. */
    public final float[] glyphBounds;
    public final float[] frames;
    public final int frameCount;
    /**
     * The four Shadow decorations have their lengths scaled by effectScale.
     */
    public final Shadow backgroundEffect;
    public final Shadow selectionEffect;
    public final Shadow underlineEffect;
    public final float rotation;
    public final float pivotX;
    public final float pivotY;
    /** Drawn behind the subject: cut by the subject mask. */
    public final boolean masked;
    public final float maskLow;
    public final float maskHigh;
    public final Shadow lineEffect;
    /**
     * Starts as an empty array rather than null, and highlightTexture starts at 0.
     */
    public int[] textures = new int[0];
    public int highlightTexture;

    /**
     * Every argument is stored as given; arrays and lists are kept by reference, so the caller's
     * later changes show here.
     */
    public Layer(float startTime, float endTime, float offsetX, float offsetY, float atlasX, float atlasWidth, float atlasHeight, float effectScale, ArrayList imageFiles, ArrayList trailLayers, float trailLength, int highlightLayer, File highlightFile, float[] glyphs, int glyphCount, float[] glyphBounds, float[] frames, int frameCount, Shadow backgroundEffect, Shadow selectionEffect, Shadow underlineEffect, float rotation, float pivotX, float pivotY, boolean masked, float maskLow, float maskHigh, Shadow lineEffect) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.atlasX = atlasX;
        this.atlasWidth = atlasWidth;
        this.atlasHeight = atlasHeight;
        this.effectScale = effectScale;
        this.imageFiles = imageFiles;
        this.trailLayers = trailLayers;
        this.trailLength = trailLength;
        this.highlightLayer = highlightLayer;
        this.highlightFile = highlightFile;
        this.glyphs = glyphs;
        this.glyphCount = glyphCount;
        this.glyphBounds = glyphBounds;
        this.frames = frames;
        this.frameCount = frameCount;
        this.backgroundEffect = backgroundEffect;
        this.selectionEffect = selectionEffect;
        this.underlineEffect = underlineEffect;
        this.rotation = rotation;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.masked = masked;
        this.maskLow = maskLow;
        this.maskHigh = maskHigh;
        this.lineEffect = lineEffect;
    }
}
