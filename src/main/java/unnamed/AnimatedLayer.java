/*
 * Renders a video clip as a layer. For each frame, ClipDecoder seeks to the source time, and
 * OesToTextureRenderer draws the decoded image with the crop from transformFor into its own
 * texture. The layer hands that texture back to the caller, and release frees both objects.
 */
package unnamed;

import android.content.Context;

/**
 * A video clip: ClipDecoder brings the frame at the source time into its external texture and
 * OesToTextureRenderer crops it into a frame-sized texture.
 */
public final class AnimatedLayer extends LayerRenderer {
    public final ClipDecoder decoder;
    public final OesToTextureRenderer renderer;
    public final long durationUs;

    public AnimatedLayer(Context context, String path, long durationUs, int width, int height) {
        super(width, height);
        this.durationUs = durationUs;
        this.decoder = new ClipDecoder(context, path);
        this.renderer = new OesToTextureRenderer(width, height);
    }

    @Override
    protected float sourceAspect() {
        // Returns 0 until the decoder knows the clip's height, which avoids a division by zero.
        return decoder.height > 0 ? (float) decoder.width / decoder.height : 0.0f;
    }

    @Override
    public int renderFrame(long sourceUs, float panX, float panY) {
        // Computes the crop that covers the frame with the clip for this pan; the four values are
        // passed to render in order.
        float[] cover = transformFor(panX, panY);
        // Negative source times are clamped to the clip's start.
        decoder.seekTo(Math.max(0L, sourceUs));
        renderer.render(decoder, cover[0], cover[1], cover[2], cover[3]);
        // Returns the id of the renderer's first texture, which holds the frame just drawn.
        return renderer.textures[0];
    }

    @Override
    public void release() {
        decoder.release();
        renderer.release();
    }
}
