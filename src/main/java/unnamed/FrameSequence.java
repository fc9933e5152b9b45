/*
 * Describes one sticker from captions.json: which image file each timeline frame shows, where the
 * sticker sits, its optional per-frame transforms, and how it is masked, matted and filtered. The
 * three fields after the constructor hold load state that changes while the sticker plays.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A sticker of captions.json: image frames shown through frameMap (timeline frame to image
 * index), placed at left, top, width, height in output pixels, with optional per-frame
 * transforms (six floats, transformStride apart).
 */
public final class FrameSequence {
    public final ArrayList frameFiles;
    public final float left;
    public final float top;
    public final float width;
    public final float height;
    public final int[] frameMap;
    public final float[] transforms;
    public final int transformStride;
    /** Drawn behind the subject: cut by the subject mask. */
    public final boolean masked;
    public final float maskLow;
    public final float maskHigh;
    /** Nearest filtering, for pixel art. */
    public final boolean pixelated;
    /** Drawn only through the matte (cut to the person's colour matte). */
    public final boolean matted;
    public boolean streamed;
    /**
     * textures starts as an empty array rather than null, so its length can be read before
     * anything is loaded; loadedFrame starts at -1.
     */
    public int[] textures = new int[0];
    public int loadedFrame = -1;

    public FrameSequence(ArrayList frameFiles, float left, float top, float width, float height, int[] frameMap, float[] transforms, int transformStride, boolean masked, float maskLow, float maskHigh, boolean pixelated, boolean matted) {
        this.frameFiles = frameFiles;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.frameMap = frameMap;
        this.transforms = transforms;
        this.transformStride = transformStride;
        this.masked = masked;
        this.maskLow = maskLow;
        this.maskHigh = maskHigh;
        this.pixelated = pixelated;
        this.matted = matted;
    }
}
