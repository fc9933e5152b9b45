/*
 * Draws a slowly zooming copy of a texture into its own fixed-size render target, reusing one
 * shader program and one target for every frame. apply derives the scale from the clip's duration
 * and eased progress, and release frees both the target and the program.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * The slow zoom on a still: scales the texture about its centre into an own width x height
 * target. The zoom grows 4% a second at intensity 1 (at most 25%); even clips zoom in, odd clips
 * zoom out.
 */
public final class FadePass {
    public final int width;
    public final int height;
    public final KeyFrameBuffer target;
    public final int program;
    public final int positionLocation;
    public final int textureUniform;
    public final int scaleUniform;

    public FadePass(int width, int height) {
        this.width = width;
        this.height = height;
        this.target = new KeyFrameBuffer(width, height, 4);
        // The shader samples at the centre plus the offset divided by uScale. A scale of 1.25
        // therefore reads only the middle 80% of the source, which enlarges it; a scale of 1
        // copies it as is.
        this.program = GlUtil.linkProgram(GlUtil.QUAD_VERTEX_SHADER,
                "#version 300 es\nprecision highp float;\nuniform sampler2D uTex;\nuniform float uScale;\nin vec2 vTexCoord;\nout vec4 fragColor;\n"
                + "void main() { fragColor = texture(uTex, (vTexCoord - 0.5) / uScale + 0.5); }\n");
        this.positionLocation = GLES20.glGetAttribLocation(program, "aPos");
        this.textureUniform = GLES20.glGetUniformLocation(program, "uTex");
        this.scaleUniform = GLES20.glGetUniformLocation(program, "uScale");
    }

    /**
     * Returns the zoomed texture; an intensity of 0 or less returns the input unchanged.
     */
    public int apply(int texture, int clipIndex, float progress, float durationSec, float intensity) {
        // With no intensity, no draw happens and the caller gets back the very texture it passed
        // in.
        if (intensity <= 0.0f) {
            return texture;
        }
        // Zoom grows with intensity times duration up to a 25% cap. For example, intensity 1 over
        // 3 s gives 0.12, while 10 s gives 0.4, which is capped to 0.25.
        float amount = Math.min(0.25f, 0.04f * intensity * durationSec);
        // A smoothstep easing that starts and ends at rest; progress 0.25 gives 0.15625 and 0.5
        // gives 0.5.
        float eased = progress * progress * (3.0f - 2.0f * progress);
        // Even clips go from scale 1 to 1 + amount, and odd clips go back from 1 + amount to 1. A
        // negative odd index has a remainder of -1, so it counts as odd.
        float scale = 1.0f + amount * (clipIndex % 2 == 0 ? eased : 1.0f - eased);
        target.beginRender();
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureUniform, 0);
        GLES20.glUniform1f(scaleUniform, scale);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.QUAD_VERTICES);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        // Rebinding framebuffer 0 sends later draws back to the default target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The first entry of the target's values is returned as the output texture. It is the same
        // texture on every call, so each apply overwrites the last result.
        return ((int[]) target.values)[0];
    }

    public void release() {
        target.release();
        GLES20.glDeleteProgram(program);
    }
}
