/*
 * Holds the state of one transition preview, shared by the plugin and the preview loop's thread.
 * The clip, duration, shader and size inputs are fixed at construction. running and playing are
 * volatile flags that one thread changes and the loop reads. drawFrame is the loop's output step:
 * it draws into framebuffer 0, so the context and surface must already be current on the loop's
 * thread.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * A running GL transition preview: the two clips, their durations, the transition shader and the
 * output surface. Its loop (RunnableDispatcher type 20) runs while running is set and advances
 * while playing is set.
 */
public final class GlTransitionPreview {
    public final Context context;
    public final Surface outputSurface;
    public final String firstClip;
    public final String secondClip;
    public final long firstDurationMs;
    public final long secondDurationMs;
    public final long transitionDurationMs;
    /** The shader's name, which the loop loads through the shader reader. */
    public final String shaderSource;
    public final int width;
    public final int height;
    public volatile boolean running;
    public volatile boolean playing;
    public Thread thread;

    public GlTransitionPreview(Context context, Surface outputSurface, String firstClip, String secondClip,
            long firstDurationMs, long secondDurationMs, long transitionDurationMs, String shaderSource,
            int width, int height) {
        this.context = context;
        this.outputSurface = outputSurface;
        this.firstClip = firstClip;
        this.secondClip = secondClip;
        this.firstDurationMs = firstDurationMs;
        this.secondDurationMs = secondDurationMs;
        this.transitionDurationMs = transitionDurationMs;
        this.shaderSource = shaderSource;
        this.width = width;
        this.height = height;
    }

    /** Draws the transition from texture a to texture b at mix (0..1) onto the output surface. */
    public void drawFrame(TextLayer program, int a, int b, float mix) {
        // Binding framebuffer 0 sends the mix to the output surface and not to a texture target
        // that a clip renderer drew into.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The draw covers the whole width x height view, and the two trailing nulls match what the
        // exporter passes.
        program.draw(a, b, mix, width, height, null, null);
    }
}
