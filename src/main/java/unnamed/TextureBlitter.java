/*
 * Draws a texture over the whole bound framebuffer with a single full-screen quad. The constructor
 * builds the shader sources, links them once and looks up the position attribute and sampler
 * uniform. draw sets the viewport, binds the texture to unit 0 and draws a four-vertex strip from
 * GlUtil.QUAD_VERTICES. release deletes the program. Every call needs a current GL context on the
 * calling thread.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Copies a top-first texture over the whole bound target. flipY keeps the rows top-first when the
 * target is an offscreen texture; without it the copy lands upright on the screen.
 */
public final class TextureBlitter {
    public final int program;
    public final int positionLocation;
    public final int textureUniform;

    public TextureBlitter(boolean flipY) {
        // The vertex shader maps clip y to v = (1 - y) / 2, so y = 1 samples v = 0 and y = -1
        // samples v = 1. flipY only negates the output position and leaves these texture
        // coordinates as they are.
        this.program = GlUtil.linkProgram("#version 300 es\nin vec2 aPos;\nout vec2 vTexCoord;\nvoid main() {\n  vTexCoord = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n  gl_Position = vec4(aPos.x, "
                + (flipY ? "-aPos.y" : "aPos.y") + ", 0.0, 1.0);\n}\n",
                "#version 300 es\nprecision highp float;\nuniform sampler2D uTex;\nin vec2 vTexCoord;\nout vec4 fragColor;\nvoid main() { fragColor = texture(uTex, vTexCoord); }\n");
        this.positionLocation = GLES20.glGetAttribLocation(program, "aPos");
        this.textureUniform = GLES20.glGetUniformLocation(program, "uTex");
    }

    public void draw(int texture, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Unit 0 matches the glActiveTexture call above.
        GLES20.glUniform1i(textureUniform, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.QUAD_VERTICES);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GlUtil.checkGlError("blit");
    }

    public void release() {
        GLES20.glDeleteProgram(program);
    }
}
