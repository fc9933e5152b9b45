/*
 * Runs an offline render loop on the calling thread. A TaggedHolder binds an EGL window surface
 * over the encoder's input surface, each clip is decoded into its own texture by an
 * OesToTextureRenderer, and a TextLayer shader mixes the two into the default framebuffer. Each
 * frame is swapped to the encoder with an explicit presentation time, and the encoder is drained
 * after every frame and once more at end of stream. Everything acquired is released in reverse
 * order in the finally block, even after a failure.
 */
package unnamed;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

/**
 * Renders a GL transition between two clips into an H.264 file: the first clip, then the
 * transition shader mixing it into the second over the last transitionMs of the first, then the
 * rest of the second. Frames are stepped at fps, as the preview loop draws them in real time.
 */
public final class GlTransitionExporter {
    public final Context context;

    public GlTransitionExporter(Context context) {
        this.context = context;
    }

    public final void export(String firstClip, String secondClip, long firstMs, long secondMs, long transitionMs,
            String shaderName, int width, int height, int fps, String outputPath) {
        long firstDurationUs = firstMs * 1000L;
        long transitionUs = transitionMs * 1000L;
        // The transition starts transitionMs before the first clip ends, clamped at 0: firstMs
        // 3000 and transitionMs 500 start it at 2,500,000 µs.
        long transitionStartUs = Math.max(0L, firstDurationUs - transitionUs);
        // The clips overlap by the transition, so with secondMs 4000 the output lasts 6,500,000
        // µs.
        long totalUs = secondMs * 1000L + transitionStartUs;
        // Integer division: 30 fps gives 33,333 µs per frame, and an fps of 0 throws
        // ArithmeticException.
        long frameTimeUs = 1000000L / fps;
        // About 0.1 bit per pixel per frame, between 1 and 20 Mbit/s.
        int bitrate = (int) Math.max(1_000_000L, Math.min(20_000_000L, (long) width * height * fps / 10));

        // The holder is created before the try so that finally can always reset its EGL state; the
        // other resources start as null so that finally releases only what was created.
        TaggedHolder egl = new TaggedHolder(1);
        VideoEncoder encoder = null;
        EGLSurface surface = null;
        TextLayer program = null;
        OesToTextureRenderer firstRenderer = null;
        OesToTextureRenderer secondRenderer = null;
        ClipDecoder firstDecoder = null;
        ClipDecoder secondDecoder = null;
        try {
            encoder = new VideoEncoder(width, height, fps, bitrate, outputPath, null);
            // Whatever is drawn and swapped on this window surface becomes the encoder's input.
            surface = egl.createWindowSurface(encoder.inputSurface);
            // The context must be current before the shader, renderers or decoders make any GL
            // call.
            egl.makeCurrent(surface);
            program = new TextLayer(new ResourceLoader(context, 12).load(shaderName), false);
            firstRenderer = new OesToTextureRenderer(width, height);
            secondRenderer = new OesToTextureRenderer(width, height);
            firstDecoder = new ClipDecoder(context, firstClip);
            secondDecoder = new ClipDecoder(context, secondClip);
            // Frame times start at 0 and step by frameTimeUs; the last frame is the one just
            // before totalUs.
            for (long positionUs = 0L; positionUs < totalUs; positionUs += frameTimeUs) {
                int a;
                int b;
                float mix;
                // Before the transition only the first clip is drawn: a and b are the same texture
                // and mix is 0.
                if (positionUs < transitionStartUs) {
                    firstDecoder.seekTo(positionUs);
                    firstRenderer.render(firstDecoder, 1.0F, 1.0F, 0.0F, 0.0F);
                    a = b = firstRenderer.textures[0];
                    mix = 0.0F;
                } else if (positionUs >= firstDurationUs) {
                    secondDecoder.seekTo(positionUs - transitionStartUs);
                    secondRenderer.render(secondDecoder, 1.0F, 1.0F, 0.0F, 0.0F);
                    a = b = secondRenderer.textures[0];
                    mix = 1.0F;
                } else {
                    // The second clip's own time starts at 0 when the transition starts. With
                    // transitionMs 0 the start equals the first clip's end, so this branch is
                    // never reached and the division below never runs with zero.
                    long secondPositionUs = positionUs - transitionStartUs;
                    // mix rises linearly: 250,000 µs into a 500,000 µs transition gives 0.5.
                    mix = MathUtil.clamp((float) secondPositionUs / transitionUs, 0.0F, 1.0F);
                    firstDecoder.seekTo(positionUs);
                    firstRenderer.render(firstDecoder, 1.0F, 1.0F, 0.0F, 0.0F);
                    secondDecoder.seekTo(secondPositionUs);
                    secondRenderer.render(secondDecoder, 1.0F, 1.0F, 0.0F, 0.0F);
                    a = firstRenderer.textures[0];
                    b = secondRenderer.textures[0];
                }
                // Framebuffer 0, the encoder's window surface, is bound so that the mix lands
                // there and not in a clip renderer's target.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                program.draw(a, b, mix, width, height, null, null);
                // The presentation time is in nanoseconds, hence positionUs times 1000, and it
                // must be set before the swap that submits the frame.
                EGLExt.eglPresentationTimeANDROID((EGLDisplay) egl.primary, surface, positionUs * 1000L);
                EGL14.eglSwapBuffers((EGLDisplay) egl.primary, surface);
                // Draining after every frame keeps the encoder's output from backing up while
                // input continues.
                encoder.drainEncoder(false);
            }
            // End of stream is signalled through the input surface, then a final drain with true
            // writes out the remaining output.
            encoder.codec.signalEndOfInputStream();
            encoder.drainEncoder(true);
        } finally {
            if (secondDecoder != null) secondDecoder.release();
            if (firstDecoder != null) firstDecoder.release();
            if (secondRenderer != null) secondRenderer.release();
            if (firstRenderer != null) firstRenderer.release();
            if (program != null) program.release();
            if (surface != null) EGL14.eglDestroySurface((EGLDisplay) egl.primary, surface);
            if (encoder != null) encoder.release();
            // The EGL state is reset last, after the surface that used it has been destroyed.
            egl.resetEglState();
        }
    }
}
