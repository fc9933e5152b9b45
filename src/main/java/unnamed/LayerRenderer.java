/*
 * The base for per-clip renderers. Subclasses supply the source aspect, draw frames and release
 * resources. The shared transformFor turns a pan into cover-crop parameters for the fixed output
 * size.
 */
package unnamed;

/**
 * Draws one clip's source into a frame-sized, top-first texture under a cover crop.
 */
public abstract class LayerRenderer {
    public final int width;
    public final int height;

    protected LayerRenderer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The source's display size, or 0 while it is not known. */
    protected abstract float sourceAspect();

    /**
     * The cover window for pans in -1..1: scale x, scale y, offset x, offset y, in 0..1 of the
     * source, as OesToTextureRenderer and MaskWindowRenderer take them.
     */
    public float[] transformFor(float panX, float panY) {
        float source = sourceAspect();
        float target = (float) width / height;
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        // A wider source keeps its full height and shows target/source of its width, so 16:9 into
        // 1:1 gives scaleX 0.5625.
        if (source > target) {
            scaleX = target / source;
        } else if (source > 0.0f) {
            scaleY = source / target;
        }
        float slackX = (1.0f - scaleX) / 2.0f;
        float slackY = (1.0f - scaleY) / 2.0f;
        // Pan is clamped to -1..1 and multiplied by half the cropped-away share, so pan 1 with
        // scaleX 0.5625 shifts x by 0.21875.
        return new float[]{scaleX, scaleY, Math.max(-1.0f, Math.min(1.0f, panX)) * slackX, Math.max(-1.0f, Math.min(1.0f, panY)) * slackY};
    }

    /** Renders the frame at a source time in microseconds and returns the texture id. */
    public abstract int renderFrame(long sourceUs, float panX, float panY);

    public abstract void release();
}
