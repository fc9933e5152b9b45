/*
 * Construction links the programs at once, so it, allocate and every pass need a current GL
 * context. A pass binds a target's framebuffer, uses a program, binds inputs with bindSampler and
 * draws with drawPass. The matte shader samples the vertically flipped mask at the pixel and one
 * texel to each side and keeps the maximum, growing the person by a texel, then writes
 * premultiplied colour with the leftover weight as alpha. The composite shader divides by that
 * alpha, scales by brightness, adds uMatteColour and fades the result by opacity.
 */
package unnamed;

import android.opengl.GLES20;
import android.opengl.GLES30;

/**
 * The passes of a caption "room": the frame with the person taken out (framebuffers[1]), blurred
 * through framebuffers[2], then composited dimmed behind the person. Works on three targets at
 * width x height; framebuffers[0] receives the downscaled frame.
 */
public final class MatteCompositor {
    /**
     * framebuffers[i] is attached to textures[i]; zero ids in both mean nothing is allocated.
     */
    public final int[] framebuffers = new int[3];
    public final int[] textures = new int[3];
    public int width;
    public int height;
    public boolean failed;
    /** uFrame, uMatte, uTexel: the frame weighted by where the (slightly grown) person is not. */
    public final int matteProgram = GlUtil.linkProgram(ExtraPass.QUAD_VERTEX, "#version 300 es\nprecision highp float;\nuniform sampler2D uFrame;\nuniform sampler2D uMatte;\nuniform vec2 uTexel;\nin vec2 vTex;\nout vec4 fragColor;\n"
            + "void main() {\n  vec2 mv = vec2(vTex.x, 1.0 - vTex.y);\n  float m = texture(uMatte, mv).r;\n  m = max(m, texture(uMatte, mv + vec2(uTexel.x, 0.0)).r);\n"
            + "  m = max(m, texture(uMatte, mv - vec2(uTexel.x, 0.0)).r);\n  m = max(m, texture(uMatte, mv + vec2(0.0, uTexel.y)).r);\n"
            + "  m = max(m, texture(uMatte, mv - vec2(0.0, uTexel.y)).r);\n  float room = 1.0 - m;\n  fragColor = vec4(texture(uFrame, vTex).rgb * room, room);\n}\n");
    public final int blurProgram = GlUtil.linkProgram(ExtraPass.QUAD_VERTEX, ExtraPass.BLUR_FRAGMENT);
    /** uRoom, uMask, uMatteColour, uLook (opacity, brightness): the dimmed room with the person over it. */
    public final int compositeProgram = GlUtil.linkProgram(ExtraPass.QUAD_VERTEX, "#version 300 es\nprecision highp float;\nuniform sampler2D uRoom;\nuniform sampler2D uMask;\nuniform sampler2D uMatteColour;\nuniform vec2 uLook;\nin vec2 vTex;\nout vec4 fragColor;\n"
            + "void main() {\n  vec4 r = texture(uRoom, vTex);\n  vec3 room = r.rgb / max(r.a, 0.001) * uLook.y;\n  vec2 mv = vec2(vTex.x, 1.0 - vTex.y);\n"
            + "  float m = texture(uMask, mv).r;\n  vec3 col = room * (1.0 - m) + texture(uMatteColour, mv).rgb;\n  fragColor = vec4(col * uLook.x, uLook.x);\n}\n");

    /**
     * glUniform1i sets a uniform of the program in use, so program must already be current; a name
     * it lacks gives location -1, which the call ignores.
     */
    public static void bindSampler(String name, int unit, int texture, int program) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
    }

    /**
     * (Re)creates the three targets, half-float when floatTargets is set. False when a target is
     * incomplete.
     */
    public boolean allocate(int width, boolean floatTargets, int height) {
        // Earlier targets are deleted first, so allocating again on a size change does not leak
        // them.
        release();
        this.width = width;
        this.height = height;
        GLES20.glGenFramebuffers(3, framebuffers, 0);
        GLES20.glGenTextures(3, textures, 0);
        for (int i = 0; i < 3; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Linear filtering lets passes sample between texels; clamping keeps the matte's
            // one-texel offsets at the edges from wrapping to the far side.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            if (floatTargets) {
                // Half floats keep more than 8 bits per channel, which matters where the composite
                // divides colour by a small alpha.
                GLES30.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_RGBA16F, width, height, 0, GLES20.GL_RGBA, GLES30.GL_HALF_FLOAT, null);
            } else {
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[i], 0);
            if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                release();
                return false;
            }
        }
        // On success framebuffers[2] is still bound as the current framebuffer.
        return true;
    }

    public void drawPass(int program) {
        // The program must be in use; aPos reads two floats per vertex from GlUtil.QUAD_VERTICES,
        // drawn as a four-vertex strip.
        int position = GLES20.glGetAttribLocation(program, "aPos");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, GlUtil.QUAD_VERTICES);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
    }

    /**
     * Deletes the targets (the programs stay) and zeroes the ids and size.
     */
    public void release() {
        // A zero textures[0] marks nothing allocated, so release before allocate or twice in a row
        // deletes nothing.
        if (textures[0] != 0) {
            GLES20.glDeleteFramebuffers(3, framebuffers, 0);
            GLES20.glDeleteTextures(3, textures, 0);
        }
        // Zeroing matters because GL may hand the deleted ids out again.
        java.util.Arrays.fill(framebuffers, 0);
        java.util.Arrays.fill(textures, 0);
        width = 0;
        height = 0;
    }
}
