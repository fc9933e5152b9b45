/*
 * Owns the GL objects for the blur. The program is linked once at construction, allocate builds or
 * reuses one framebuffer and texture pair per level plus a spare, and release frees them. The
 * framebuffer and texture fields are typed Object but always hold int arrays of equal length.
 * sizes records the level sizes those arrays were made for, so an unchanged list skips
 * reallocation. restore puts back the caller's framebuffer, viewport and blending once the
 * offscreen passes end.
 */
package unnamed;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

/**
 * The framebuffer pool behind a caption box's blurred backdrop: one target per downsample level
 * plus a spare for the horizontal blur pass, and the separable Gaussian blur program (uTex,
 * uStep, uSigma; seventeen taps).
 */
public final class ExtraPass {
    /**
     * aPos in clip space from -1 to 1 maps to vTex from 0 to 1: -1 gives 0, 0 gives 0.5, and 1
     * gives 1.
     */
    public static final String QUAD_VERTEX = "#version 300 es\nin vec2 aPos;\nout vec2 vTex;\nvoid main() {\n  vTex = (aPos + 1.0) * 0.5;\n  gl_Position = vec4(aPos, 0.0, 1.0);\n}\n";
    /**
     * Each tap is weighted by exp(-0.5 x² / σ²), and the sum is divided by the total weight so the
     * weights add up to one. Example: with uSigma 2, the tap at x = 2 gets exp(-0.5), about 0.61
     * of the centre tap's weight.
     */
    public static final String BLUR_FRAGMENT = "#version 300 es\nprecision highp float;\nuniform sampler2D uTex;\nuniform vec2 uStep;\nuniform float uSigma;\nin vec2 vTex;\nout vec4 fragColor;\n"
            + "void main() {\n  vec4 sum = vec4(0.0);\n  float weight = 0.0;\n  for (int i = -8; i <= 8; i++) {\n    float x = float(i);\n"
            + "    float w = exp(-0.5 * x * x / (uSigma * uSigma));\n    sum += texture(uTex, vTex + uStep * x) * w;\n    weight += w;\n  }\n  fragColor = sum / weight;\n}\n";
    /**
     * Linking happens during field initialisation, so an ExtraPass must be built on a thread with
     * a current GL context.
     */
    public final int blurProgram = GlUtil.linkProgram(QUAD_VERTEX, BLUR_FRAGMENT);
    public boolean failed;
    public Object framebuffers = new int[0];
    public Object textures = new int[0];
    public List sizes = new ArrayList();

    /**
     * Rebinds framebuffer and viewport after the offscreen passes and turns premultiplied blending
     * back on.
     */
    public static void restore(int framebuffer, int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Makes one target per size (ObjectPair of width, height) and a spare of the last size; the
     * targets are kept while the sizes stay the same. False when a framebuffer is incomplete.
     */
    public boolean allocate(List levelSizes) {
        // Reuse needs both equal sizes and the matching target count. release empties both, so
        // after a release the same sizes are allocated again.
        if (levelSizes.equals(sizes) && ((int[]) framebuffers).length == levelSizes.size() + 1) {
            return true;
        }
        // The old targets are freed first, so a size change does not leave their GL objects
        // behind.
        release();
        int count = levelSizes.size() + 1;
        int[] fbos = new int[count];
        int[] texs = new int[count];
        GLES20.glGenFramebuffers(count, fbos, 0);
        // The fields are set before the loop, so a failed status check can release the partly
        // built set through them.
        framebuffers = fbos;
        textures = texs;
        sizes = new ArrayList(levelSizes);
        for (int i = 0; i < count; i++) {
            // levelSizes must hold at least one size. Example: sizes [(1080, 1920), (540, 960)]
            // give count 3; targets 0 and 1 match the levels, and target 2 is a second 540x960
            // spare.
            ObjectPair size = (ObjectPair) levelSizes.get(Math.min(i, levelSizes.size() - 1));
            texs[i] = GlUtil.createTexture(((Number) size.first).intValue(), ((Number) size.second).intValue());
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbos[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texs[i], 0);
            if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                // A failure frees every target made so far and leaves the pool empty, so the next
                // call starts a fresh build.
                release();
                return false;
            }
        }
        return true;
    }

    /**
     * Draws the full quad with the blur program's position attribute.
     */
    public void drawQuad() {
        // The location is taken from blurProgram on every draw, so that program must be the one in
        // use when drawing.
        int position = GLES20.glGetAttribLocation(blurProgram, "aPos");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, GlUtil.QUAD_VERTICES);
        // Four vertices drawn as a triangle strip make two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // The attribute is turned off again, so later draws that use other attributes are not
        // affected.
        GLES20.glDisableVertexAttribArray(position);
    }

    /**
     * Deletes the targets; the program stays until its owner deletes it.
     */
    public void release() {
        int[] fbos = (int[]) framebuffers;
        int[] texs = (int[]) textures;
        // The empty arrays mean nothing is allocated, so deletion is skipped for them.
        if (fbos.length > 0) {
            GLES20.glDeleteFramebuffers(fbos.length, fbos, 0);
            GLES20.glDeleteTextures(texs.length, texs, 0);
        }
        // Resetting sizes as well means the next allocate never mistakes the freed targets for
        // reusable ones.
        framebuffers = new int[0];
        textures = new int[0];
        sizes = new ArrayList();
    }
}
