/*
 * Draws a single still image into its own offscreen target each frame, scaled and shifted by the
 * cover values that LayerRenderer's transformFor gives for the pan. The image is decoded and
 * uploaded as a texture on demand when sourceAspect is called, and renderFrame draws only once
 * that has succeeded. The constructor links a shader program and every method issues GLES calls,
 * so all of them need a thread with the GL context current; release frees the texture, target and
 * program.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;

import java.io.InputStream;

/**
 * A still clip: the image (file path or content uri) is decoded once, at most twice the frame
 * size, and drawn under the cover crop into an own texture.
 */
public final class StaticLayer extends LayerRenderer {
    public final Context context;
    public final String path;
    public final float offsetX;
    public final float offsetY;
    public final KeyFrameBuffer target;
    public final int program;
    public final int positionLocation;
    public final int textureUniform;
    public final int coverUniform;
    public int imageTexture;
    /**
     * Width over height of the decoded bitmap, so 2000x1500 gives 1.333; it stays 0 until a decode
     * succeeds.
     */
    public float imageAspect;

    public StaticLayer(Context context, String path, int width, int height, float offsetX, float offsetY) {
        super(width, height);
        this.context = context;
        this.path = path;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.target = new KeyFrameBuffer(width, height, 4);
        // The shader scales texture coordinates about the centre by uCover.xy, then shifts them by
        // uCover.zw: with xy (0.5, 1) and zw (0, 0), x from 0 to 1 samples 0.25 to 0.75, the
        // middle half.
        this.program = GlUtil.linkProgram(GlUtil.QUAD_VERTEX_SHADER,
                "#version 300 es\nprecision highp float;\nuniform sampler2D uTex;\nuniform vec4 uCover;\nin vec2 vTexCoord;\nout vec4 fragColor;\n"
                + "void main() { fragColor = texture(uTex, (vTexCoord - 0.5) * uCover.xy + 0.5 + uCover.zw); }\n");
        this.positionLocation = GLES20.glGetAttribLocation(program, "aPos");
        this.textureUniform = GLES20.glGetUniformLocation(program, "uTex");
        this.coverUniform = GLES20.glGetUniformLocation(program, "uCover");
    }

    private Bitmap decode() throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass returns no bitmap and only fills outWidth and outHeight; if decoding
        // fails they are -1 and the loop below leaves sample at 1.
        options.inJustDecodeBounds = true;
        decode(options);
        int sample = 1;
        // Doubles sample while one more halving still leaves both sides at least twice the frame:
        // a 4000x3000 image for a 1000x750 frame stops at 2 and decodes at 2000x1500.
        while (options.outWidth / (sample * 2) >= width * 2 && options.outHeight / (sample * 2) >= height * 2) {
            sample *= 2;
        }
        // Fresh options, so the real decode runs without inJustDecodeBounds.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return decode(options);
    }

    private Bitmap decode(BitmapFactory.Options options) throws Exception {
        // content: and file: strings are parsed as URIs and opened through the content resolver;
        // anything else is read as a plain file path.
        if (path.startsWith("content:") || path.startsWith("file:")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected float sourceAspect() {
        // While imageTexture is 0, including after a failed decode, every call tries to decode and
        // upload again.
        if (imageTexture == 0) {
            try {
                Bitmap bitmap = decode();
                if (bitmap != null) {
                    imageAspect = (float) bitmap.getWidth() / bitmap.getHeight();
                    imageTexture = GlUtil.createTexture(bitmap);
                    // Once createTexture has returned, the bitmap's memory is freed and only the
                    // texture is kept.
                    bitmap.recycle();
                }
            } catch (Exception e) {
                // A failed decode is logged and swallowed; the aspect keeps its last value, 0 if
                // no decode ever succeeded.
                io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "still decode failed: " + path, e);
            }
        }
        return imageAspect;
    }

    @Override
    public int renderFrame(long sourceUs, float panX, float panY) {
        float[] cover = transformFor(panX, panY);
        target.beginRender();
        // Without a texture the target is only begun and unbound, so this frame draws nothing into
        // it.
        if (imageTexture != 0) {
            GLES20.glUseProgram(program);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
            GLES20.glUniform1i(textureUniform, 0);
            GLES20.glUniform4f(coverUniform, cover[0], cover[1], cover[2], cover[3]);
            GLES20.glEnableVertexAttribArray(positionLocation);
            // Four two-float vertices drawn as a triangle strip form the full quad.
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.QUAD_VERTICES);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionLocation);
        }
        // Binding framebuffer 0 stops later GL drawing from landing in target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return ((int[]) target.values)[0];
    }

    @Override
    public void release() {
        if (imageTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
            // Zeroed so a later sourceAspect call would decode and upload again.
            imageTexture = 0;
        }
        target.release();
        GLES20.glDeleteProgram(program);
    }
}
