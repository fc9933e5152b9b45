/*
 * Draws one animated scene frame with OpenGL ES. It draws the image frame sequences first, then
 * text-like layers built from glyph quads cut out of image atlases, each with optional boxed
 * effects. On its first call, draw decodes every image file into GL textures and sets prepared, so
 * the GL context must already be current. Before each sequence, and once more after the last,
 * applyMatte composites any matte assigned to that slot. drawEffect shares the lazily created
 * framebufferPool with both backdrop paths, and applyMatte owns the lazily created compositor.
 * Setting either helper's failed flag turns its passes off for good.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import java.io.File;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public final class SceneRenderer {
    /**
     * Opaque white RGBA colour. It is passed as the tint when the blurred backdrop texture is
     * drawn through textureProgram.
     */
    public static final float[] WHITE = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Raw list of Layer objects. They are drawn after all sequences, in list order, so later
     * layers land on top.
     */
    public final ArrayList layers;
    /**
     * Raw list of FrameSequence objects. A sequence's position in this list is the index that
     * Matte.sequenceIndex is compared with in applyMatte.
     */
    public final ArrayList sequences;
    /**
     * Multiplier from time to frame index. It is used for sequence frames, sequence transforms,
     * layer frames and matte opacity lookups.
     */
    public final float scale;
    /**
     * Draws textured quads for sequence frames, glyph images and trail slices, with opacity and an
     * optional mask texture.
     */
    public final QuadRenderer quadRenderer = new QuadRenderer();
    /**
     * Mode-0 pane program. It draws the rounded boxes of effects: fills, strokes, offset shadows
     * and the blurred backdrop.
     */
    public final PaneProgram textureProgram = new PaneProgram(0);
    /**
     * Mode-1 pane program, created on first use in drawEffect. It is used only for the glass
     * backdrop pass.
     */
    public PaneProgram shadowProgram;
    /**
     * Raw list of Matte objects. applyMatte draws each one at the slot whose index equals its
     * sequenceIndex; an index equal to sequences.size() places it after all sequences.
     */
    public final ArrayList mattes;
    /**
     * Set once the first draw has uploaded every texture. Nothing here clears it, so files are
     * decoded only once (except streamed sequence frames).
     */
    public boolean prepared;
    /**
     * Created on first matte use. It holds the quarter-size framebuffers, and its failed flag
     * skips every later matte.
     */
    public MatteCompositor compositor;
    /**
     * Created on first backdrop use. Blur and glass capture both use it, so a GL error in either
     * sets failed and disables both.
     */
    public ExtraPass framebufferPool;

    /**
     * Keeps the given lists by reference. No GL work happens here; textures are created on the
     * first draw call.
     */
    public SceneRenderer(ArrayList layers, ArrayList sequences, float scale, ArrayList mattes) {
        this.layers = layers;
        this.sequences = sequences;
        this.scale = scale;
        this.mattes = mattes;
    }

    /**
     * Rotates the pixel point (x, y) about the pivot using the precomputed cos and sin. It then
     * maps the result to clip space, with y pointing up, and writes it to out[index*2] and
     * out[index*2+1]. Example with no rotation, width 200 and height 100: point (50, 0) becomes
     * (50/200*2-1, 1-0) = (-0.5, 1.0), on the top edge.
     */
    public static final void writeVertex(float pivotX, float pivotY, float cos, float sin, int width, int height, float[] out, int index, float x, float y) {
        float dx = x - pivotX;
        float dy = y - pivotY;
        out[index * 2] = (pivotX + dx * cos - dy * sin) / (float)width * 2.0f - 1.0f;
        out[index * 2 + 1] = 1.0f - (pivotY + dx * sin + dy * cos) / (float)height * 2.0f;
    }

    /**
     * Writes the corners in triangle-strip order: top-left, top-right, bottom-left, bottom-right.
     * The shift is added to each corner before rotation about the unshifted pivot, so an offset
     * shadow turns with the box.
     */
    public static final float[] quadVertices(float left, float top, float right, float bottom, float pivotX, float pivotY, float cos, float sin, int width, int height, float shiftX, float shiftY) {
        float[] vertices = new float[8];
        SceneRenderer.writeVertex(pivotX, pivotY, cos, sin, width, height, vertices, 0, left + shiftX, top + shiftY);
        SceneRenderer.writeVertex(pivotX, pivotY, cos, sin, width, height, vertices, 1, right + shiftX, top + shiftY);
        SceneRenderer.writeVertex(pivotX, pivotY, cos, sin, width, height, vertices, 2, left + shiftX, bottom + shiftY);
        SceneRenderer.writeVertex(pivotX, pivotY, cos, sin, width, height, vertices, 3, right + shiftX, bottom + shiftY);
        return vertices;
    }

    /**
     * For each corner, in the same strip order as quadVertices, it subtracts the pivot and scales.
     * It then shears x by y times -tan(skew), rotates, adds back the pivot, the translation and
     * the layer's offsetX and offsetY, and converts to clip space. Only the layer's offsets are
     * read from the layer. Because the shear uses the scaled, unrotated y, skew is applied before
     * rotation.
     */
    public static void layerVertices(float[] out, Layer layer, float x, float y, float w, float h, float pivotX, float pivotY, float translateX, float translateY, float scaleX, float scaleY, float rotation, float skew, int width, int height) {
        float shear = 0.0f;
        float cos = (float)Math.cos(rotation);
        float sin = (float)Math.sin(rotation);
        // A zero skew leaves the shear at 0, so the corners are only scaled and rotated.
        if (skew != 0.0f) {
            shear = -((float)Math.tan(skew));
        }
        float[] xs = new float[]{x, x + w, x, x + w};
        float[] ys = new float[]{y, y, y + h, y + h};
        for (int i = 0; i < 4; ++i) {
            float localX = (xs[i] - pivotX) * scaleX;
            float localY = (ys[i] - pivotY) * scaleY;
            float shearedX = localX + localY * shear;
            float screenX = shearedX * cos - localY * sin + pivotX + translateX + layer.offsetX;
            float screenY = localY * cos + shearedX * sin + pivotY + translateY + layer.offsetY;
            out[i * 2] = screenX / (float)width * 2.0f - 1.0f;
            out[i * 2 + 1] = 1.0f - screenY / (float)height * 2.0f;
        }
    }

    /**
     * Maps a glyph rectangle to atlas UVs. x is shifted by layer.atlasX and y by the glyph's own
     * atlasY row, then both are divided by the atlas size. Example: x 10, w 20, atlasX 0,
     * atlasWidth 100 gives u0 0.1 and u1 0.3. The corners follow the same strip order as the
     * vertices.
     */
    public static void layerTexCoords(float[] out, Layer layer, float x, float y, float w, float h, float atlasY) {
        float u0 = (x + layer.atlasX) / layer.atlasWidth;
        float v0 = (y + atlasY) / layer.atlasHeight;
        float u1 = (x + w + layer.atlasX) / layer.atlasWidth;
        float v1 = (y + h + atlasY) / layer.atlasHeight;
        out[0] = u0;
        out[1] = v0;
        out[2] = u1;
        out[3] = v0;
        out[4] = u0;
        out[5] = v1;
        out[6] = u1;
        out[7] = v1;
    }

    /**
     * maskTexture, matteTexture and matteColour are GL texture names, where 0 means none.
     * matteColour is bound as a sampler in applyMatte. The first call uploads all textures. Each
     * call then sets up premultiplied blending, draws mattes and sequences in slot order, and
     * draws the active layers. Blending is switched off at the end.
     */
    public final void draw(float time, int width, int height, int maskTexture, int matteTexture, int matteColour) {
        if (!this.prepared) {
            for (FrameSequence sequence : (ArrayList<FrameSequence>) this.sequences) {
                ArrayList files = sequence.frameFiles;
                // Sequences above 64 MiB of pixels are streamed one frame at a time
                boolean streamed = files.size() > 1 && (double)files.size() * sequence.width * sequence.height * 4.0 > 6.7108864E7;
                // Example: 20 frames at 1920x1080 take 20*1920*1080*4 = 165,888,000 bytes, over
                // the 67,108,864 limit, so the sequence is streamed. A single-frame sequence is
                // never streamed, whatever its size. The product is computed in double so that
                // large frame counts cannot overflow int.
                sequence.streamed = streamed;
                int[] textures;
                // Streamed sequences start with an array of zeros. drawSequence later fills one
                // slot at a time and deletes the previous frame's texture.
                if (streamed) {
                    textures = new int[files.size()];
                } else {
                    int count = files.size();
                    textures = new int[count];
                    // Non-streamed sequences decode and upload every frame now. A file that fails
                    // to decode stores 0, and drawSequence skips that frame.
                    for (int index = 0; index < count; ++index) {
                        String path = ((File)files.get(index)).getPath();
                        boolean pixelated = sequence.pixelated;
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        int texture;
                        if (bitmap == null) {
                            texture = 0;
                        } else {
                            // Pixelated sequences take the nearest texel, so they keep hard texel
                            // edges. Both wrap directions clamp to edge.
                            int filter = pixelated ? GLES20.GL_NEAREST : GLES20.GL_LINEAR;
                            // Frame textures use clamp-to-edge wrapping so that linear sampling at
                            // the quad border does not pull texels from the opposite edge.
                            try {
                                int[] ids = new int[1];
                                GLES20.glGenTextures(1, ids, 0);
                                texture = ids[0];
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
                                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
                                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                            }
                            finally {
                                // The bitmap is recycled in finally, so its memory is released
                                // even if one of the GL calls throws.
                                bitmap.recycle();
                            }
                        }
                        textures[index] = texture;
                    }
                }
                sequence.textures = textures;
            }
            // Each layer gets one texture per image file, in file order, with linear filtering.
            // The index in this array is the image-layer index used with the per-frame offset
            // pairs and trailLayers.
            for (Layer layer : (ArrayList<Layer>) this.layers) {
                int count = layer.imageFiles.size();
                int[] textures = new int[count];
                for (int index = 0; index < count; ++index) {
                    Bitmap bitmap = BitmapFactory.decodeFile(((File)layer.imageFiles.get(index)).getPath());
                    // An image that fails to decode keeps texture 0 and is not drawn.
                    if (bitmap == null) continue;
                    int[] ids = new int[1];
                    GLES20.glGenTextures(1, ids, 0);
                    int texture = ids[0];
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                    textures[index] = texture;
                }
                // The highlight texture is optional. Without a file, or when decoding fails,
                // highlightTexture is left unchanged. Glyph drawing treats 0 as "no highlight" and
                // falls back to the normal image.
                layer.textures = textures;
                File highlightFile = layer.highlightFile;
                if (highlightFile == null) continue;
                Bitmap bitmap = BitmapFactory.decodeFile(highlightFile.getPath());
                if (bitmap == null) continue;
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                int texture = ids[0];
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                layer.highlightTexture = texture;
            }
            // Set only after every sequence and layer has been processed. An exception during
            // upload leaves it false, so the next call starts the upload again.
            this.prepared = true;
        }
        // ONE / ONE_MINUS_SRC_ALPHA blending means every colour drawn here is treated as
        // premultiplied by its alpha.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glViewport(0, 0, width, height);
        int sequenceIndex = 0;
        // The matte for a slot is applied before that slot's sequence, so the matte affects only
        // what is already in the framebuffer and the sequence is drawn on top of it.
        for (FrameSequence sequence : (ArrayList<FrameSequence>) this.sequences) {
            int next = sequenceIndex + 1;
            this.applyMatte(time, sequenceIndex, width, height, matteTexture, matteColour);
            // Matted sequences are drawn only when both matte textures exist, using matteTexture
            // as their mask together with matteColour. Other sequences use the shared mask only if
            // they are flagged masked.
            if (sequence.matted) {
                if (matteTexture != 0 && matteColour != 0) {
                    this.drawSequence(sequence, time, width, height, matteTexture, matteColour);
                }
            } else {
                this.drawSequence(sequence, time, width, height, sequence.masked ? maskTexture : 0, 0);
            }
            sequenceIndex = next;
        }
        // Slot sequences.size() is for mattes placed after every sequence but before any layer.
        this.applyMatte(time, this.sequences.size(), width, height, matteTexture, matteColour);
        for (Layer layer : (ArrayList<Layer>) this.layers) {
            float startTime = layer.startTime;
            // A layer is visible over the half-open interval [startTime, endTime).
            if (time < startTime || time >= layer.endTime) continue;
            int layerMask = layer.masked ? maskTexture : 0;
            float trailLength = layer.trailLength;
            float[] glyphs = layer.glyphs;
            float[] glyphBounds = layer.glyphBounds;
            // The frame is counted from the layer's own start and clamped to the layer's frames.
            // Example: scale 30 and time 1.5 after startTime give 45; if frameCount is 40, the
            // frame becomes 39.
            int frame = MathUtil.clamp(FloorUtil.toIndex((time - startTime) * this.scale), 0, layer.frameCount - 1);
            ArrayList imageFiles = layer.imageFiles;
            // Each frame record holds 9 header floats, then an x,y offset pair per image file,
            // then 8 state floats per glyph. Example: 2 images and 10 glyphs give a 13-float
            // header, 93 floats per frame, and frame 3 starting at 279.
            int headerSize = imageFiles.size() * 2 + 9;
            int glyphCount = layer.glyphCount;
            int frameBase = (glyphCount * 8 + headerSize) * frame;
            float[] frames = layer.frames;
            // Header float 0 selects whether the line box exists: a negative value means no line
            // or underline in this frame. Floats 1 to 4 hold that box, and floats 5 to 8 hold the
            // selection box.
            int lineState = (int)frames[frameBase];
            Shadow background = layer.backgroundEffect;
            // glyphBounds holds x, y, width, height for each box. The background effect covers
            // their union, taken from the frame-independent bounds, so it does not follow the
            // per-frame glyph animation.
            if (background != null) {
                int boxCount = glyphBounds.length / 4;
                // The minimums start at the largest float and the maximums at its negative, so the
                // first box always replaces them.
                float maxX = -3.4028235E38f;
                float minX = Float.MAX_VALUE;
                float minY = Float.MAX_VALUE;
                float maxY = -3.4028235E38f;
                for (int box = 0; box < boxCount; ++box) {
                    int offset = box * 4;
                    minX = Math.min(minX, glyphBounds[offset]);
                    minY = Math.min(minY, glyphBounds[offset + 1]);
                    maxX = Math.max(maxX, glyphBounds[offset] + glyphBounds[offset + 2]);
                    maxY = Math.max(maxY, glyphBounds[offset + 1] + glyphBounds[offset + 3]);
                }
                this.drawEffect(layer, background, minX, minY, maxX, maxY, width, height, layerMask);
            }
            if (lineState >= 0) {
                float lineLeft = frames[frameBase + 1];
                float lineTop = frames[frameBase + 2];
                float lineRight = frames[frameBase + 3];
                float lineBottom = frames[frameBase + 4];
                Shadow line = layer.lineEffect;
                if (line != null) {
                    this.drawEffect(layer, line, lineLeft, lineTop, lineRight, lineBottom, width, height, layerMask);
                }
                Shadow underline = layer.underlineEffect;
                if (underline != null) {
                    float effectScale = layer.effectScale;
                    // The underline sits below the line box, with its gap and thickness both
                    // multiplied by effectScale. Example: lineBottom 100, offset 2, height 3,
                    // scale 1.5 give a top of 103 and a bottom of 107.5.
                    float underlineTop = underline.offset * effectScale + lineBottom;
                    this.drawEffect(layer, underline, lineLeft, underlineTop, lineRight, underline.height * effectScale + underlineTop, width, height, layerMask);
                }
            }
            Shadow selection = layer.selectionEffect;
            if (selection != null) {
                float selectionLeft = frames[frameBase + 5];
                float selectionTop = frames[frameBase + 6];
                float selectionRight = frames[frameBase + 7];
                float selectionBottom = frames[frameBase + 8];
                // A selection whose right edge is not past its left edge, such as an empty
                // selection with equal edges, is not drawn.
                if (selectionRight > selectionLeft) {
                    this.drawEffect(layer, selection, selectionLeft, selectionTop, selectionRight, selectionBottom, width, height, layerMask);
                }
            }
            // Both arrays are reused for every glyph and image layer, because each
            // quadRenderer.draw call is given their current contents.
            float[] vertices = new float[8];
            float[] texCoords = new float[8];
            // Glyph state floats are alpha, translateX, translateY, scaleX, rotation, highlight
            // flag, scaleY and skew, in that order. Glyph records are 7 floats: pivotX, pivotY, x,
            // y, w, h and atlas row y.
            for (int glyph = 0; glyph < glyphCount; ++glyph) {
                int offsetsBase = frameBase + 9;
                int state = glyph * 8 + (imageFiles.size() * 2 + offsetsBase);
                float alpha = frames[state];
                // Glyphs at or below alpha 0.004 are skipped entirely. The trail pass below uses
                // the same threshold to decide which glyphs count as hidden.
                if (alpha <= 0.004f) continue;
                float translateX = frames[state + 1];
                float translateY = frames[state + 2];
                float scaleX = frames[state + 3];
                float rotation = frames[state + 4];
                boolean highlighted = frames[state + 5] > 0.5f;
                float scaleY = frames[state + 6];
                float skew = frames[state + 7];
                int glyphOffset = glyph * 7;
                float pivotX = glyphs[glyphOffset];
                float pivotY = glyphs[glyphOffset + 1];
                float x = glyphs[glyphOffset + 2];
                float y = glyphs[glyphOffset + 3];
                float w = glyphs[glyphOffset + 4];
                float h = glyphs[glyphOffset + 5];
                // The UVs depend only on the glyph rectangle, so they are computed once and shared
                // by all of the glyph's image layers.
                SceneRenderer.layerTexCoords(texCoords, layer, x, y, w, h, glyphs[glyphOffset + 6]);
                int layerCount = layer.textures.length;
                // Each image layer draws the same glyph, with that image's per-frame offset pair
                // added to the glyph translation. Images are drawn in file order, so later ones
                // cover earlier ones.
                for (int imageLayer = 0; imageLayer < layerCount; ++imageLayer) {
                    int offset = imageLayer * 2 + offsetsBase;
                    SceneRenderer.layerVertices(vertices, layer, x, y, w, h, pivotX, pivotY, translateX + frames[offset], translateY + frames[offset + 1], scaleX, scaleY, rotation, skew, width, height);
                    int texture;
                    // The highlight texture replaces only the image at highlightLayer. It is used
                    // only while the glyph's flag is above 0.5 and only when a highlight texture
                    // was uploaded; otherwise the normal texture is used.
                    if (imageLayer != layer.highlightLayer || !highlighted || (texture = layer.highlightTexture) == 0) {
                        texture = layer.textures[imageLayer];
                    }
                    if (texture == 0) continue;
                    float maskLow = layer.maskLow;
                    float maskHigh = layer.maskHigh;
                    // The final 0 means no matte colour is applied to glyph quads.
                    this.quadRenderer.draw(texture, vertices, texCoords, alpha, layerMask, maskLow, maskHigh, 0);
                }
            }
            ArrayList trailLayers = layer.trailLayers;
            boolean anyTrail = false;
            // Trails run only when trailLength is positive and at least one image layer is flagged
            // in trailLayers.
            if (!(trailLength <= 0.0f) && !trailLayers.isEmpty()) {
                for (Object flag : trailLayers) {
                    if ((Boolean)flag) {
                        anyTrail = true;
                        break;
                    }
                }
            }
            if (!anyTrail) continue;
            // Fill hidden glyph slots with a fading trail next to visible, untransformed neighbours
            float[] trailVertices = new float[8];
            float[] trailTexCoords = new float[8];
            // After this shift, stateBase points to the first glyph state of the current frame,
            // the same offset the glyph loop above computes.
            frameBase += 9;
            int stateBase = imageFiles.size() * 2 + frameBase;
            for (int glyph = 0; glyph < glyphCount; ++glyph) {
                // Only hidden glyphs get a trail. The trail is drawn inside the hidden glyph's own
                // rectangle.
                if (frames[glyph * 8 + stateBase] > 0.004f) continue;
                int glyphOffset = glyph * 7;
                float x = glyphs[glyphOffset + 2];
                float y = glyphs[glyphOffset + 3];
                float w = glyphs[glyphOffset + 4];
                float h = glyphs[glyphOffset + 5];
                float atlasY = glyphs[glyphOffset + 6];
                int[] neighbours = new int[]{glyph - 1, glyph + 1};
                for (int side = 0; side < 2; ++side) {
                    int neighbour = neighbours[side];
                    // Both the previous and the next glyph are checked, so a hidden glyph between
                    // two qualifying neighbours gets two overlapping trails. Neighbours outside
                    // the glyph range are ignored.
                    if (neighbour < 0 || neighbour >= glyphCount) continue;
                    int state = neighbour * 8 + stateBase;
                    float alpha = frames[state];
                    if (alpha <= 0.004f) continue;
                    int neighbourOffset = neighbour * 7;
                    // The neighbour must be visible, on the same atlas row and completely
                    // untransformed: zero translation, unit scale on both axes, zero rotation and
                    // zero skew.
                    if (glyphs[neighbourOffset + 6] != atlasY || frames[state + 1] != 0.0f || frames[state + 2] != 0.0f || frames[state + 3] != 1.0f || frames[state + 6] != 1.0f || frames[state + 4] != 0.0f) continue;
                    if (frames[state + 7] != 0.0f) continue;
                    // Compares centres: if the neighbour's centre lies left of this glyph's
                    // centre, the trail starts at the left edge and fades to the right; otherwise
                    // it starts at the right edge and fades to the left.
                    boolean fromLeft = glyphs[neighbourOffset + 4] / 2.0f + glyphs[neighbourOffset + 2] < w / 2.0f + x;
                    // The trail is at most as wide as the glyph. Example: w 30 and trailLength 12
                    // give length 12, split into 24 slices of 0.5.
                    float length = w < trailLength ? w : trailLength;
                    if (length <= 0.0f) continue;
                    float step = length / 24.0f;
                    for (int slice = 0; slice < 24; ++slice) {
                        float sliceX = fromLeft ? (float)slice * step + x : x + w - (float)(slice + 1) * step;
                        // Each slice's alpha falls linearly with distance from the neighbour.
                        // Slice 0 gets 23.5/24 of the neighbour's alpha and slice 23 gets 0.5/24.
                        float sliceAlpha = (1.0f - ((float)slice + 0.5f) / 24.0f) * alpha;
                        SceneRenderer.layerTexCoords(trailTexCoords, layer, sliceX, y, step, h, atlasY);
                        // Slices use the identity transform with pivot 0, so only the layer offset
                        // moves them, matching the untransformed neighbour.
                        SceneRenderer.layerVertices(trailVertices, layer, sliceX, y, step, h, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, width, height);
                        int layerCount = layer.textures.length;
                        for (int imageLayer = 0; imageLayer < layerCount; ++imageLayer) {
                            // Only image layers flagged true in trailLayers draw the trail.
                            // Indices past the end of that list count as false.
                            if ((Boolean)(imageLayer >= 0 && imageLayer < trailLayers.size() ? trailLayers.get(imageLayer) : Boolean.FALSE)) {
                                int texture = layer.textures[imageLayer];
                                if (texture == 0) continue;
                                float maskLow = layer.maskLow;
                                float maskHigh = layer.maskHigh;
                                this.quadRenderer.draw(texture, trailVertices, trailTexCoords, sliceAlpha, layerMask, maskLow, maskHigh, 0);
                            }
                        }
                    }
                }
            }
        }
        // Blending is switched off again, so GL state after draw has blending disabled.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Expands the given box by the effect padding and the layer offset, then rotates it about the
     * layer pivot by layer.rotation. It draws up to five passes in this order: blurred backdrop,
     * glass backdrop, offset shadow, fill, and stroke. The backdrop passes read what is already in
     * the bound framebuffer, so everything drawn earlier appears behind the box.
     */
    public final void drawEffect(Layer layer, Shadow effect, float left, float top, float right, float bottom, int width, int height, int maskTexture) {
        float paddingX = effect.paddingX;
        float[] strokeColor = effect.strokeColor;
        float shadowOffsetY = effect.shadowOffsetY;
        float blurRadius = effect.blurRadius;
        float effectScale = layer.effectScale;
        // Padding is scaled by effectScale and applied on both sides. Example: left 10, right 50,
        // paddingX 4, scale 2, offsetX 5 give boxLeft 7 and boxRight 63.
        float padX = paddingX * effectScale;
        float padY = effect.paddingY * effectScale;
        float offsetX = layer.offsetX;
        float boxLeft = left - padX + offsetX;
        float offsetY = layer.offsetY;
        float boxTop = top - padY + offsetY;
        float boxRight = right + padX + offsetX;
        float boxBottom = bottom + padY + offsetY;
        // The half extents and the radius are in pixels and describe the unrotated box to the pane
        // program.
        float halfWidth = (boxRight - boxLeft) / 2.0f;
        float halfHeight = (boxBottom - boxTop) / 2.0f;
        double rotation = layer.rotation;
        float cos = (float)Math.cos(rotation);
        float sin = (float)Math.sin(rotation);
        float pivotX = layer.pivotX + offsetX;
        float pivotY = layer.pivotY + offsetY;
        float[] vertices = SceneRenderer.quadVertices(boxLeft, boxTop, boxRight, boxBottom, pivotX, pivotY, cos, sin, width, height, 0.0f, 0.0f);
        // A fully rounded effect uses half the box height as its radius, which gives pill-shaped
        // ends.
        float radius = effect.fullyRounded ? halfHeight : effect.cornerRadius;
        TextureRegion backdrop = null;
        // The rotated quad's screen bounds are found by reversing the clip-space mapping. They are
        // grown by three blur radii so the blur has surrounding pixels to sample, then clamped to
        // the viewport.
        if (blurRadius > 0.0f) {
            float maxY = -3.4028235E38f;
            float maxX = -3.4028235E38f;
            float minY = Float.MAX_VALUE;
            float minX = Float.MAX_VALUE;
            for (int corner = 0; corner < 4; ++corner) {
                int offset = corner * 2;
                float screenX = (float)width * ((vertices[offset] + 1.0f) / 2.0f);
                float screenY = (float)height * ((1.0f - vertices[offset + 1]) / 2.0f);
                minX = Math.min(minX, screenX);
                maxX = Math.max(maxX, screenX);
                minY = Math.min(minY, screenY);
                maxY = Math.max(maxY, screenY);
            }
            float margin = 3.0f * blurRadius;
            int regionLeft = Math.max(0, (int)((float)Math.floor(minX - margin)));
            int regionRight = Math.min(width, (int)((float)Math.ceil(maxX + margin)));
            int regionTop = Math.max(0, (int)((float)Math.floor(minY - margin)));
            int regionBottom = Math.min(height, (int)((float)Math.ceil(maxY + margin)));
            int regionWidth = regionRight - regionLeft;
            int regionHeight;
            int[] region;
            // The region must be at least 2 pixels in each direction. Its y is converted to GL's
            // bottom-left origin. Example: height 1000 with region rows 100 to 300 gives y 700 and
            // height 200.
            if (regionWidth >= 2 && (regionHeight = regionBottom - regionTop) >= 2) {
                region = new int[]{regionLeft, height - regionBottom, regionWidth, regionHeight};
            } else {
                region = null;
            }
            ExtraPass pool = this.framebufferPool;
            if (pool == null) {
                pool = new ExtraPass();
                this.framebufferPool = pool;
            }
            TextureRegion blurred;
            if (region != null) {
                int srcX = region[0];
                int srcY = region[1];
                int srcWidth = region[2];
                int srcHeight = region[3];
                int program = pool.blurProgram;
                // No blur is done once the pool has failed, or when the radius is below half a
                // pixel.
                if (!pool.failed && srcWidth >= 2 && srcHeight >= 2 && !(blurRadius < 0.5f)) {
                    int[] boundFramebuffer = new int[1];
                    // The current framebuffer binding is saved so it can be restored after the
                    // offscreen passes.
                    GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, boundFramebuffer, 0);
                    int levels;
                    // Up to a radius of 4 the region is used at full size. Above that, levels is
                    // ceil(log2(r/4)) clamped to 0..5. Example: r 20 gives 3 levels, and r 200
                    // would give 6 but is clamped to 5.
                    if (blurRadius <= 4.0f) {
                        levels = 0;
                    } else {
                        levels = MathUtil.clamp((int)Math.ceil(Math.log(blurRadius / 4.0f) / Math.log(2.0)), 0, 5);
                    }
                    List sizes;
                    if (levels == 0) {
                        Integer levelWidth = srcWidth;
                        Integer levelHeight = srcHeight;
                        sizes = ListUtil.singletonList(new ObjectPair(levelWidth, levelHeight));
                    } else {
                        // Each level halves the previous size, rounding up
                        ArrayList halvings = new ArrayList<>(levels);
                        int levelHeight = srcHeight;
                        int levelWidth = srcWidth;
                        for (int level = 0; level < levels; ++level) {
                            // Example: a width of 101 halves to 51 and then to 26. The max(1, ...)
                            // keeps every level at least one pixel.
                            levelWidth = Math.max(1, (levelWidth + 1) / 2);
                            levelHeight = Math.max(1, (levelHeight + 1) / 2);
                            Integer boxedWidth = levelWidth;
                            Integer boxedHeight = levelHeight;
                            halvings.add(new ObjectPair(boxedWidth, boxedHeight));
                        }
                        sizes = halvings;
                    }
                    // If the pool cannot provide framebuffers for these sizes, the original
                    // binding is restored and the blur is skipped.
                    if (!pool.allocate(sizes)) {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, boundFramebuffer[0]);
                        blurred = null;
                    } else {
                        // Blending is off so the blits and blur passes overwrite their targets.
                        // Draining glGetError makes the check after the blits see only errors
                        // raised by these passes.
                        GLES20.glDisable(GLES20.GL_BLEND);
                        while (GLES20.glGetError() != 0) {
                        }
                        int source = boundFramebuffer[0];
                        int count = sizes.size();
                        int x1 = srcX + srcWidth;
                        int y0 = srcY;
                        int x0 = srcX;
                        int y1 = srcY + srcHeight;
                        // Level 0 is blitted from the bound framebuffer's region with linear
                        // filtering. Each later level is blitted from the whole previous level, so
                        // the image is downscaled step by step.
                        for (int level = 0; level < count; ++level) {
                            ObjectPair size = (ObjectPair)sizes.get(level);
                            int levelWidth = ((Number)size.first).intValue();
                            int levelHeight = ((Number)size.second).intValue();
                            GLES20.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, source);
                            GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, ((int[])pool.framebuffers)[level]);
                            GLES30.glBlitFramebuffer(x0, y0, x1, y1, 0, 0, levelWidth, levelHeight, GLES30.GL_COLOR_BUFFER_BIT, GLES30.GL_LINEAR);
                            source = ((int[])pool.framebuffers)[level];
                            x1 = levelWidth;
                            y1 = levelHeight;
                            x0 = 0;
                            y0 = 0;
                        }
                        // A GL error marks the pool failed, which stops all later blur and glass
                        // passes, and restores the original binding and viewport.
                        if (GLES20.glGetError() != 0) {
                            pool.failed = true;
                            ExtraPass.restore(boundFramebuffer[0], width, height);
                            blurred = null;
                        } else {
                            // The framebuffer at the index just past the last level is used as the
                            // spare target for the horizontal pass.
                            int scratch = sizes.size();
                            int lastLevel = scratch - 1;
                            ObjectPair size = (ObjectPair)sizes.get(lastLevel);
                            int levelWidth = ((Number)size.first).intValue();
                            int levelHeight = ((Number)size.second).intValue();
                            float levelWidthF = levelWidth;
                            float srcWidthF = srcWidth;
                            // Sigma is rescaled to the last level's resolution. Example: r 20 and
                            // srcWidth 200 over 3 levels (100, 50, 25) give sigma 2.5 and step 1.
                            // A sigma of 12 would give step 3 and uSigma 4, so the taps are spread
                            // apart instead of added.
                            float sigma = blurRadius * levelWidthF / srcWidthF;
                            float step = Math.max(1.0f, sigma / 4.0f);
                            // Separable blur: horizontal into the spare framebuffer, vertical back into the last level
                            GLES20.glViewport(0, 0, levelWidth, levelHeight);
                            GLES20.glUseProgram(program);
                            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uSigma"), Math.max(sigma / step, 0.3f));
                            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0);
                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ((int[])pool.framebuffers)[scratch]);
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ((int[])pool.textures)[lastLevel]);
                            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uStep"), step / levelWidthF, 0.0f);
                            pool.drawQuad();
                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ((int[])pool.framebuffers)[lastLevel]);
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ((int[])pool.textures)[scratch]);
                            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uStep"), 0.0f, step / (float)levelHeight);
                            pool.drawQuad();
                            // Restores the caller's framebuffer and full viewport before anything
                            // else is drawn to screen.
                            ExtraPass.restore(boundFramebuffer[0], width, height);
                            // The region records the source rectangle in framebuffer pixels, which
                            // the pane program receives with the blurred texture.
                            blurred = new TextureRegion(((int[])pool.textures)[lastLevel], new float[]{srcX, srcY, srcWidthF, srcHeight}, 3);
                        }
                    }
                } else {
                    blurred = null;
                }
            } else {
                blurred = null;
            }
            if (blurred != null) {
                float maskLow = layer.maskLow;
                float maskHigh = layer.maskHigh;
                int texture = blurred.texture;
                float[] bounds = (float[])blurred.region;
                // The blurred copy is drawn through the box shape with white tint and no stroke,
                // so it appears only inside the rounded box.
                this.textureProgram.draw(vertices, halfWidth, halfHeight, radius, 0.0f, WHITE, null, maskTexture, maskLow, maskHigh, texture, bounds);
            }
        }
        // Glass repeats the region search, using a margin computed from glass[1], glass[2] and
        // glass[3] plus 2 pixels.
        float[] glass = effect.glassParams;
        if (glass != null) {
            float maxY = -3.4028235E38f;
            float maxX = -3.4028235E38f;
            float minX = Float.MAX_VALUE;
            float minY = Float.MAX_VALUE;
            for (int corner = 0; corner < 4; ++corner) {
                int offset = corner * 2;
                float screenX = (vertices[offset] + 1.0f) / 2.0f * (float)width;
                float screenY = (1.0f - vertices[offset + 1]) / 2.0f * (float)height;
                minX = Math.min(minX, screenX);
                maxX = Math.max(maxX, screenX);
                minY = Math.min(minY, screenY);
                maxY = Math.max(maxY, screenY);
            }
            float margin = (glass[2] + 1.0f) * glass[1] + glass[3] + 2.0f;
            int regionLeft = Math.max(0, (int)((float)Math.floor(minX - margin)));
            int regionRight = Math.min(width, (int)((float)Math.ceil(maxX + margin)));
            int regionTop = Math.max(0, (int)((float)Math.floor(minY - margin)));
            int regionBottom = Math.min(height, (int)((float)Math.ceil(maxY + margin)));
            int regionWidth = regionRight - regionLeft;
            int regionHeight;
            int[] region;
            if (regionWidth >= 2 && (regionHeight = regionBottom - regionTop) >= 2) {
                region = new int[]{regionLeft, height - regionBottom, regionWidth, regionHeight};
            } else {
                region = null;
            }
            ExtraPass pool = this.framebufferPool;
            if (pool == null) {
                pool = new ExtraPass();
                this.framebufferPool = pool;
            }
            if (region != null) {
                int srcX = region[0];
                int srcY = region[1];
                int srcWidth = region[2];
                int srcHeight = region[3];
                if (!pool.failed && srcWidth >= 2 && srcHeight >= 2) {
                    int[] boundFramebuffer = new int[1];
                    GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, boundFramebuffer, 0);
                    Integer boxedWidth = srcWidth;
                    Integer boxedHeight = srcHeight;
                    // Glass copies the region once, at full size and with nearest filtering, with
                    // no downscale or blur.
                    if (!pool.allocate(ListUtil.singletonList(new ObjectPair(boxedWidth, boxedHeight)))) {
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, boundFramebuffer[0]);
                    } else {
                        GLES20.glDisable(GLES20.GL_BLEND);
                        while (GLES20.glGetError() != 0) {
                        }
                        GLES20.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, boundFramebuffer[0]);
                        GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, ((int[])pool.framebuffers)[0]);
                        GLES30.glBlitFramebuffer(srcX, srcY, srcX + srcWidth, srcY + srcHeight, 0, 0, srcWidth, srcHeight, GLES30.GL_COLOR_BUFFER_BIT, GLES30.GL_NEAREST);
                        // A failed copy marks the pool failed. The binding is restored in either
                        // case, and no backdrop is produced.
                        boolean copyFailed = GLES20.glGetError() != 0;
                        if (copyFailed) {
                            pool.failed = true;
                        }
                        ExtraPass.restore(boundFramebuffer[0], width, height);
                        if (!copyFailed) {
                            backdrop = new TextureRegion(((int[])pool.textures)[0], new float[]{srcX, srcY, srcWidth, srcHeight}, 3);
                        }
                    }
                }
            }
            if (backdrop != null) {
                // The box centre is rotated about the pivot, giving the on-screen centre that the
                // shader receives.
                float centreX = (boxLeft + boxRight) / 2.0f - pivotX;
                float centreY = (boxTop + boxBottom) / 2.0f - pivotY;
                float rotatedX = centreX * cos + pivotX - centreY * sin;
                float rotatedY = centreY * cos + (centreX * sin + pivotY);
                PaneProgram program = this.shadowProgram;
                if (program == null) {
                    program = new PaneProgram(1);
                    this.shadowProgram = program;
                }
                // The centre's y is flipped to GL window coordinates, whose origin is the
                // bottom-left.
                float flippedY = (float)height - rotatedY;
                // The corner radius is capped at the smaller half extent, so the rounding never
                // exceeds the box.
                float cornerRadius = Math.min(radius, Math.min(halfWidth, halfHeight));
                int texture = backdrop.texture;
                float[] bounds = (float[])backdrop.region;
                float maskLow = layer.maskLow;
                float maskHigh = layer.maskHigh;
                int localAttrib = program.localAttrib;
                int posAttrib = program.posAttrib;
                // The shared data buffer is cleared, filled with the eight vertex floats and
                // rewound, because the attribute pointer reads from the buffer's current position.
                FloatBuffer dataBuffer = program.dataBuffer;
                ((Buffer)dataBuffer).clear();
                ((Buffer)dataBuffer.put(vertices)).position(0);
                float paneCos = (float)Math.cos(rotation);
                float paneSin = (float)Math.sin(rotation);
                GLES20.glUseProgram(program.programId);
                GLES20.glUniform2f(program.centreUniform, rotatedX, flippedY);
                int fwdUniform = program.fwdUniform;
                float negSin = -paneSin;
                // The four values passed are cos, -sin, -sin and -cos of the layer rotation.
                GLES20.glUniform4f(fwdUniform, paneCos, negSin, negSin, -paneCos);
                GLES20.glUniform4f(program.patchUniform, bounds[0], bounds[1], bounds[2], bounds[3]);
                GLES20.glUniform4f(program.shapeUniform, halfWidth, halfHeight, cornerRadius, glass[0]);
                GLES20.glUniform4f(program.opticsUniform, glass[1], glass[2], glass[3], 1.0f);
                GLES20.glUniform4f(program.lightUniform, glass[4], glass[5], glass[6], glass[7]);
                // The mask is bound on unit 1. The cut uniform's first component is 1 only when a
                // mask exists, and the other two carry the layer's mask range.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
                GLES20.glUniform1i(program.maskUniform, 1);
                GLES20.glUniform3f(program.cutUniform, maskTexture != 0 ? 1.0f : 0.0f, maskLow, maskHigh);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                GLES20.glUniform1i(program.backdropUniform, 0);
                ((Buffer)program.quadBuffer).position(0);
                // The local-coordinate quad buffer is rewound first, since its position is where
                // the attribute data is read from.
                GLES20.glEnableVertexAttribArray(posAttrib);
                GLES20.glVertexAttribPointer(program.posAttrib, 2, GLES20.GL_FLOAT, false, 0, program.dataBuffer);
                GLES20.glEnableVertexAttribArray(localAttrib);
                GLES20.glVertexAttribPointer(program.localAttrib, 2, GLES20.GL_FLOAT, false, 0, program.quadBuffer);
                // A four-vertex strip fits the corner order written by quadVertices.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GLES20.glDisableVertexAttribArray(posAttrib);
                GLES20.glDisableVertexAttribArray(localAttrib);
                // Unbinds the backdrop texture from unit 0 once the pane has been drawn.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            }
        }
        float[] shadowColor = effect.shadowColor;
        if (shadowColor != null) {
            float shadowOffsetX = effect.shadowOffsetX;
            // A shadow is drawn only when the effect has a shadow colour and a nonzero offset. The
            // offset is scaled by effectScale and turns with the box, because quadVertices shifts
            // it before rotating.
            if (shadowOffsetX != 0.0f || shadowOffsetY != 0.0f) {
                float[] shadowVertices = SceneRenderer.quadVertices(boxLeft, boxTop, boxRight, boxBottom, pivotX, pivotY, cos, sin, width, height, shadowOffsetX * effectScale, shadowOffsetY * effectScale);
                float maskLow = layer.maskLow;
                float maskHigh = layer.maskHigh;
                this.textureProgram.draw(shadowVertices, halfWidth, halfHeight, radius, 0.0f, shadowColor, null, maskTexture, maskLow, maskHigh, 0, null);
            }
        }
        // When a stroke colour exists, the fill pass gets stroke width 0 and the stroke is drawn
        // as a separate second pass. Without a stroke colour, the effect's strokeWidth is passed
        // to the fill pass itself.
        float fillStroke = strokeColor != null ? 0.0f : effect.strokeWidth;
        float[] fillColor = effect.fillColor;
        float[] fillGradient = effect.fillGradient;
        float maskLow = layer.maskLow;
        float maskHigh = layer.maskHigh;
        this.textureProgram.draw(vertices, halfWidth, halfHeight, radius, fillStroke, fillColor, fillGradient, maskTexture, maskLow, maskHigh, 0, null);
        if (strokeColor != null) {
            float strokeWidth = effect.strokeWidth;
            // The stroke pass runs only for a positive width. It is drawn after the fill, so it
            // covers the fill's edge.
            if (strokeWidth > 0.0f) {
                float strokeMaskLow = layer.maskLow;
                float strokeMaskHigh = layer.maskHigh;
                this.textureProgram.draw(vertices, halfWidth, halfHeight, radius, strokeWidth, strokeColor, null, maskTexture, strokeMaskLow, strokeMaskHigh, 0, null);
            }
        }
    }

    /**
     * For every matte assigned to this slot, with opacity above 0.004 at the current frame, it
     * works on a quarter-size copy of the bound framebuffer. It runs the matte program with
     * matteTexture, blurs the result horizontally and then vertically, and composites it back with
     * premultiplied blending. Nothing happens without mattes or when either matte texture is 0.
     */
    public final void applyMatte(float time, int sequenceIndex, int width, int height, int matteTexture, int matteColour) {
        ArrayList mattes = this.mattes;
        if (mattes.isEmpty() || matteTexture == 0 || matteColour == 0) {
            return;
        }
        for (Matte matte : (ArrayList<Matte>) mattes) {
            if (matte.sequenceIndex != sequenceIndex) continue;
            // The frame comes from absolute time times scale, not from a layer start. Frames
            // outside the opacity array count as strength 0, so the matte is skipped.
            int frame = FloorUtil.toIndex(this.scale * time);
            float strength;
            if (frame >= 0 && frame < matte.opacity.length) {
                strength = matte.opacity[frame];
            } else {
                strength = 0.0f;
            }
            if (strength <= 0.004f) continue;
            MatteCompositor compositor = this.compositor;
            if (compositor == null) {
                compositor = new MatteCompositor();
                this.compositor = compositor;
            }
            float blur = matte.blur;
            float dim = matte.dim;
            int[] framebuffers = compositor.framebuffers;
            int matteProgram = compositor.matteProgram;
            int[] textures = compositor.textures;
            int compositeProgram = compositor.compositeProgram;
            int blurProgram = compositor.blurProgram;
            if (strength <= 0.0f || matteTexture == 0 || matteColour == 0) continue;
            int[] boundFramebuffer = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, boundFramebuffer, 0);
            // Work targets are a quarter of the viewport, never below 16 pixels. Example:
            // 1080x1920 gives 270x480, and 40x40 gives 16x16.
            int scaledWidth = Math.max(16, width / 4);
            int scaledHeight = Math.max(16, height / 4);
            // After a failure the compositor is never retried. The binding is re-bound and the
            // matte is skipped.
            if (compositor.failed) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, boundFramebuffer[0]);
                continue;
            }
            // Targets are reallocated when the quarter size changes, or on first use while
            // textures[0] is still 0.
            if (scaledWidth != compositor.width || scaledHeight != compositor.height || textures[0] == 0) {
                String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
                if (extensions == null) {
                    extensions = "";
                }
                boolean floatTargets = StringUtil.contains(extensions, "EXT_color_buffer_half_float", false) || StringUtil.contains(extensions, "EXT_color_buffer_float", false);
                // If the float or half-float colour-buffer extension is listed, float targets are
                // tried first and normal targets second. If allocation still fails, the compositor
                // is released and marked failed.
                if (!compositor.allocate(scaledWidth, floatTargets, scaledHeight) && (!floatTargets || !compositor.allocate(scaledWidth, false, scaledHeight))) {
                    compositor.release();
                    compositor.failed = true;
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, boundFramebuffer[0]);
                    continue;
                }
            }
            GLES20.glDisable(GLES20.GL_BLEND);
            while (GLES20.glGetError() != 0) {
            }
            GLES20.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, boundFramebuffer[0]);
            GLES20.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, framebuffers[0]);
            // The whole viewport is downscaled with linear filtering into framebuffer 0.
            GLES30.glBlitFramebuffer(0, 0, width, height, 0, 0, compositor.width, compositor.height, GLES30.GL_COLOR_BUFFER_BIT, GLES30.GL_LINEAR);
            if (GLES20.glGetError() != 0) {
                compositor.failed = true;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, boundFramebuffer[0]);
                GLES20.glEnable(GLES20.GL_BLEND);
                continue;
            }
            GLES20.glViewport(0, 0, compositor.width, compositor.height);
            // The matte pass reads the downscaled frame (unit 0) and matteTexture (unit 1) and
            // writes to framebuffer 1. uTexel is the size of one target pixel.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[1]);
            GLES20.glUseProgram(matteProgram);
            MatteCompositor.bindSampler("uFrame", 0, textures[0], matteProgram);
            MatteCompositor.bindSampler("uMatte", 1, matteTexture, matteProgram);
            GLES20.glUniform2f(GLES20.glGetUniformLocation(matteProgram, "uTexel"), 1.0f / (float)compositor.width, 1.0f / (float)compositor.height);
            compositor.drawPass(matteProgram);
            // The blur grows with strength, the matte's blur factor and the target width. Example:
            // strength 0.5, blur 0.02, width 270 give sigma 2.7 and step 1. The minimum of 0.01
            // avoids a zero sigma.
            float sigma = strength * blur * (float)compositor.width;
            if (sigma < 0.01f) {
                sigma = 0.01f;
            }
            float step = Math.max(1.0f, sigma / 4.0f);
            float stepSigma = Math.max(sigma / step, 0.3f);
            GLES20.glUseProgram(blurProgram);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(blurProgram, "uSigma"), stepSigma);
            // The horizontal pass goes from texture 1 into framebuffer 2, and the vertical pass
            // from texture 2 back into framebuffer 1. Texture i is the image attached to
            // framebuffer i.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[2]);
            MatteCompositor.bindSampler("uTex", 0, textures[1], blurProgram);
            GLES20.glUniform2f(GLES20.glGetUniformLocation(blurProgram, "uStep"), step / (float)compositor.width, 0.0f);
            compositor.drawPass(blurProgram);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[1]);
            MatteCompositor.bindSampler("uTex", 0, textures[2], blurProgram);
            GLES20.glUniform2f(GLES20.glGetUniformLocation(blurProgram, "uStep"), 0.0f, step / (float)compositor.height);
            compositor.drawPass(blurProgram);
            // The caller's framebuffer, full viewport and premultiplied blending are restored
            // before compositing back onto the scene.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, boundFramebuffer[0]);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glUseProgram(compositeProgram);
            MatteCompositor.bindSampler("uRoom", 0, textures[1], compositeProgram);
            MatteCompositor.bindSampler("uMask", 1, matteTexture, compositeProgram);
            // matteColour is bound as a texture on unit 2, next to the blurred result and the
            // matte mask.
            MatteCompositor.bindSampler("uMatteColour", 2, matteColour, compositeProgram);
            // uLook.x reaches 1 once strength is 0.25, and uLook.y darkens by dim times strength.
            // Example: strength 0.5 and dim 0.4 give (1, 0.8).
            GLES20.glUniform2f(GLES20.glGetUniformLocation(compositeProgram, "uLook"), Math.min(1.0f, strength * 4.0f), 1.0f - dim * strength);
            compositor.drawPass(compositeProgram);
            // Leaves texture unit 0 active, which later draws assume when binding their textures.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    /**
     * Maps time to a frame through frameIndex. For streamed sequences it swaps the single resident
     * texture to that frame. It then reads an optional per-frame transform and draws the frame as
     * a quad rotated and scaled about its centre. When time falls outside the frames, the resident
     * streamed texture is freed.
     */
    public final void drawSequence(FrameSequence sequence, float time, int width, int height, int maskTexture, int matteColour) {
        int frame = this.frameIndex(sequence, time);
        if (frame >= 0) {
            int[] textures = sequence.textures;
            if (frame < textures.length) {
                if (sequence.streamed) {
                    int loaded = sequence.loadedFrame;
                    // The file is decoded again only when the frame changes, so a streamed
                    // sequence keeps at most one frame texture alive.
                    if (loaded != frame) {
                        if (loaded >= 0) {
                            int previous = textures[loaded];
                            if (previous != 0) {
                                GLES20.glDeleteTextures(1, new int[]{previous}, 0);
                            }
                            sequence.textures[loaded] = 0;
                            sequence.loadedFrame = -1;
                        }
                        int[] current = sequence.textures;
                        String path = ((File)sequence.frameFiles.get(frame)).getPath();
                        boolean pixelated = sequence.pixelated;
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        int texture;
                        if (bitmap == null) {
                            texture = 0;
                        } else {
                            int filter = pixelated ? GLES20.GL_NEAREST : GLES20.GL_LINEAR;
                            try {
                                int[] ids = new int[1];
                                GLES20.glGenTextures(1, ids, 0);
                                texture = ids[0];
                                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
                                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
                                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                            }
                            finally {
                                bitmap.recycle();
                            }
                        }
                        current[frame] = texture;
                        sequence.loadedFrame = frame;
                    }
                }
                // A frame that failed to decode, or has not been loaded, is skipped silently.
                if (sequence.textures[frame] == 0) {
                    return;
                }
                // Transforms are indexed by raw time times scale and not through frameMap, so
                // motion follows the timeline even when frameMap repeats or holds images.
                int transformFrame = FloorUtil.toIndex(this.scale * time);
                float[] transforms = sequence.transforms;
                float opacity;
                float translateX;
                float translateY;
                float scaleX;
                float scaleY;
                float rotation;
                int offset;
                // All six values must be present, so offset+5 must be inside the array. Example:
                // stride 6 and transform frame 2 give offset 12, which needs length 18. Otherwise
                // the identity transform at full opacity is used.
                if (transforms != null && sequence.transformStride > 0 && (offset = transformFrame * sequence.transformStride) + 5 < transforms.length) {
                    opacity = transforms[offset];
                    translateX = transforms[offset + 1];
                    translateY = transforms[offset + 2];
                    scaleX = transforms[offset + 3];
                    scaleY = transforms[offset + 4];
                    rotation = transforms[offset + 5];
                } else {
                    translateX = 0.0f;
                    rotation = 0.0f;
                    translateY = 0.0f;
                    scaleY = 1.0f;
                    scaleX = 1.0f;
                    opacity = 1.0f;
                }
                // Frames whose opacity is at or below 0.004 are not drawn.
                if (opacity <= 0.004f) {
                    return;
                }
                float[] vertices = new float[8];
                double angle = rotation;
                float cos = (float)Math.cos(angle);
                float sin = (float)Math.sin(angle);
                float left = sequence.left;
                float seqWidth = sequence.width;
                float centreX = seqWidth / 2.0f + left;
                float top = sequence.top;
                float seqHeight = sequence.height;
                float centreY = seqHeight / 2.0f + top;
                float[] xs = new float[]{left, seqWidth + left, left, seqWidth + left};
                float[] ys = new float[]{top, top, seqHeight + top, seqHeight + top};
                // Each corner is rotated about the rectangle centre, and the rotated components
                // are then scaled by scaleX and scaleY. The quad is finally translated and mapped
                // to clip space, with y pointing up.
                for (int corner = 0; corner < 4; ++corner) {
                    float dx = xs[corner] - centreX;
                    float dy = ys[corner] - centreY;
                    vertices[corner * 2] = ((dx * cos - dy * sin) * scaleX + centreX + translateX) / (float)width * 2.0f - 1.0f;
                    vertices[corner * 2 + 1] = 1.0f - ((dy * cos + dx * sin) * scaleY + centreY + translateY) / (float)height * 2.0f;
                }
                // Every frame covers its whole texture, in the same strip order as the vertices.
                float[] texCoords = new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
                int texture = sequence.textures[frame];
                float maskLow = sequence.maskLow;
                float maskHigh = sequence.maskHigh;
                // The matte colour takes effect only together with a mask texture. Unmasked
                // sequences always draw with matte 0.
                int matte = maskTexture != 0 ? matteColour : 0;
                this.quadRenderer.draw(texture, vertices, texCoords, opacity, maskTexture, maskLow, maskHigh, matte);
                return;
            }
        }
        // Reached when the frame index is out of range. Any texture from the streaming path is
        // deleted and its slot cleared, so the next visible frame is decoded fresh.
        int loaded = sequence.loadedFrame;
        if (loaded >= 0) {
            int texture = sequence.textures[loaded];
            if (texture != 0) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
            sequence.textures[loaded] = 0;
            sequence.loadedFrame = -1;
        }
    }

    /**
     * Returns frameMap at the index given by time times scale, or -1 when that index is negative
     * or past the map. Example: scale 24 and time 2 give index 48, and the method returns
     * frameMap[48].
     */
    public final int frameIndex(FrameSequence sequence, float time) {
        int index = FloorUtil.toIndex(time * this.scale);
        if (index >= 0) {
            int[] frameMap = sequence.frameMap;
            if (index < frameMap.length) {
                return frameMap[index];
            }
        }
        return -1;
    }
}
