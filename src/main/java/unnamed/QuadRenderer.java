/*
 * Compiles one shader program in the constructor, which needs a current GL context, and caches its
 * locations. draw uploads a quad's corners, binds the source, mask and matte textures to units 0,
 * 1 and 2, and sets the uniforms. It then draws a four-vertex strip, which makes two triangles.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws one textured quad of a caption or sticker with premultiplied output, optionally cut
 * behind the subject by a mask (and refilled from the person's colour matte).
 */
public final class QuadRenderer {
    public final int program;
    public final int posAttrib;
    public final int texAttrib;
    public final int texUniform;
    public final int alphaUniform;
    public final int maskUniform;
    public final int cutUniform;
    public final int matteUniform;
    public final int useMatteUniform;
    /**
     * Eight floats each: x and y for four corners, refilled on every draw.
     */
    public final FloatBuffer vertexBuffer = GlUtil.floatBuffer(new float[8]);
    public final FloatBuffer texCoordBuffer = GlUtil.floatBuffer(new float[8]);

    public QuadRenderer() {
        // vCanvas maps clip space to 0..1 canvas coordinates with y flipped, so aPos (-1, 1) gives
        // (0, 0) and (1, -1) gives (1, 1). The mask and matte are therefore sampled at the pixel's
        // place on the canvas, not through the quad's own texture coordinates.
        this.program = GlUtil.linkProgram("#version 300 es\nin vec2 aPos;\nin vec2 aTex;\nout vec2 vTex;\nout vec2 vCanvas;\n"
                + "void main() {\n  vTex = aTex;\n  vCanvas = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n  gl_Position = vec4(aPos, 0.0, 1.0);\n}\n",
                "#version 300 es\nprecision highp float;\nuniform sampler2D uTex;\nuniform float uAlpha;\nuniform sampler2D uMask;\n"
                + "uniform vec3 uCut;\nuniform sampler2D uMatte;\nuniform float uUseMatte;\nin vec2 vTex;\nin vec2 vCanvas;\nout vec4 fragColor;\n"
                + "void main() {\n  vec4 c = texture(uTex, vTex) * uAlpha;\n  if (uCut.x > 0.5) {\n    float m = texture(uMask, vCanvas).r;\n"
                + "    float f = max(max(uCut.z, min(fwidth(m), 0.12)), 0.001);\n    float keep = 1.0 - smoothstep(uCut.y - f, uCut.y + f, m);\n"
                + "    vec4 cut = c * keep;\n    if (uUseMatte > 0.5) cut.rgb += texture(uMatte, vCanvas).rgb * (1.0 - keep) * c.a;\n"
                + "    c = vec4(cut.rgb, uUseMatte > 0.5 ? c.a : cut.a);\n  }\n  fragColor = c;\n}\n");
        this.posAttrib = GLES20.glGetAttribLocation(program, "aPos");
        this.texAttrib = GLES20.glGetAttribLocation(program, "aTex");
        this.texUniform = GLES20.glGetUniformLocation(program, "uTex");
        this.alphaUniform = GLES20.glGetUniformLocation(program, "uAlpha");
        this.maskUniform = GLES20.glGetUniformLocation(program, "uMask");
        this.cutUniform = GLES20.glGetUniformLocation(program, "uCut");
        this.matteUniform = GLES20.glGetUniformLocation(program, "uMatte");
        this.useMatteUniform = GLES20.glGetUniformLocation(program, "uUseMatte");
    }

    /**
     * Vertices and texCoords hold four corners in strip order. A maskTexture of 0 draws uncut; a
     * matteTexture of 0 leaves the cut-out transparent.
     */
    public void draw(int texture, float[] vertices, float[] texCoords, float alpha, int maskTexture, float maskLow, float maskHigh, int matteTexture) {
        // clear, put and position(0) leave each buffer reading from its first float; more than
        // eight values would overflow it.
        vertexBuffer.clear();
        vertexBuffer.put(vertices).position(0);
        texCoordBuffer.clear();
        texCoordBuffer.put(texCoords).position(0);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        GLES20.glUniform1i(maskUniform, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, matteTexture);
        GLES20.glUniform1i(matteUniform, 2);
        // Unit 0 is activated last, so it stays the active unit after draw returns.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(texUniform, 0);
        GLES20.glUniform1f(alphaUniform, alpha);
        // uCut packs the cut flag, maskLow as the threshold, and maskHigh as the least feather
        // width. For example, maskLow 0.5, maskHigh 0 and a mask gradient of 0.02 give f = 0.02,
        // so a mask value of 0.5 keeps half the colour and 0.52 or more keeps none.
        GLES20.glUniform3f(cutUniform, maskTexture != 0 ? 1.0f : 0.0f, maskLow, maskHigh);
        // With a matte, the output keeps the full source alpha, and the cut part takes matte
        // colour weighted by that alpha.
        GLES20.glUniform1f(useMatteUniform, matteTexture != 0 ? 1.0f : 0.0f);
        GLES20.glEnableVertexAttribArray(posAttrib);
        GLES20.glVertexAttribPointer(posAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texAttrib);
        GLES20.glVertexAttribPointer(texAttrib, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays afterwards leaves no attribute state pointing at these buffers for
        // later draws.
        GLES20.glDisableVertexAttribArray(posAttrib);
        GLES20.glDisableVertexAttribArray(texAttrib);
    }
}
