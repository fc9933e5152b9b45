/*
 * Each instance is one linked program, built from a fixed vertex shader and the caller's fragment
 * shader. The constructor looks up every attribute and uniform once, and draw binds both textures,
 * sets the uniforms and draws a full-viewport quad. All calls need the GL context that built the
 * program to be current.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * A transition program: the given fragment shader blends uFrom into uTo by uProgress, with
 * uResolution, four parameters uParams and an optional row uRow[16] (vec4s; uRowLength counts
 * its floats). The vertex stage gives vTexCoord top-left first; flipY keeps rows top-first in an
 * offscreen target.
 */
public final class TextLayer {
    public final int program;
    public final int positionLocation;
    public final int fromUniform;
    public final int toUniform;
    public final int progressUniform;
    public final int resolutionUniform;
    public final int paramsUniform;
    public final int rowUniform;
    public final int rowLengthUniform;

    public TextLayer(String fragmentShader, boolean flipY) {
        // vTexCoord maps aPos (-1, 1) to (0, 0) and (1, -1) to (1, 1), so v grows downward; flipY
        // only negates the clip-space y.
        this.program = GlUtil.linkProgram("#version 300 es\nin vec2 aPos;\nout vec2 vTexCoord;\nvoid main() {\n  vTexCoord = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n  gl_Position = vec4(aPos.x, "
                + (flipY ? "-aPos.y" : "aPos.y") + ", 0.0, 1.0);\n}\n", fragmentShader);
        this.positionLocation = GLES20.glGetAttribLocation(program, "aPos");
        // A name the fragment shader does not use gives -1, and GL ignores uniform calls at -1, so
        // a shader may leave out any of these.
        this.fromUniform = GLES20.glGetUniformLocation(program, "uFrom");
        this.toUniform = GLES20.glGetUniformLocation(program, "uTo");
        this.progressUniform = GLES20.glGetUniformLocation(program, "uProgress");
        this.resolutionUniform = GLES20.glGetUniformLocation(program, "uResolution");
        this.paramsUniform = GLES20.glGetUniformLocation(program, "uParams");
        this.rowUniform = GLES20.glGetUniformLocation(program, "uRow");
        this.rowLengthUniform = GLES20.glGetUniformLocation(program, "uRowLength");
    }

    /**
     * params may be null (all zero); row may be null (length 0) and is cut at 64 floats.
     */
    public void draw(int fromTexture, int toTexture, float progress, int width, int height, float[] params, float[] row) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fromTexture);
        // uFrom reads unit 0 and uTo reads unit 1; unit 0 is made active again afterward.
        GLES20.glUniform1i(fromUniform, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, toTexture);
        GLES20.glUniform1i(toUniform, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(progressUniform, progress);
        GLES20.glUniform2f(resolutionUniform, width, height);
        // params fills four slots: shorter arrays leave zeros, and extra entries are dropped.
        float[] values = new float[4];
        if (params != null) {
            System.arraycopy(params, 0, values, 0, Math.min(4, params.length));
        }
        GLES20.glUniform4fv(paramsUniform, 1, values, 0);
        int rowLength = row == null ? 0 : Math.min(64, row.length);
        if (rowUniform >= 0 && rowLength > 0) {
            // The row is padded to whole vec4s: 10 floats become 12, sent as 3 vec4s whose last
            // two floats are zero. The cap of 64 floats is 16 vec4s.
            float[] padded = new float[(rowLength + 3) / 4 * 4];
            System.arraycopy(row, 0, padded, 0, rowLength);
            GLES20.glUniform4fv(rowUniform, padded.length / 4, padded, 0);
        }
        // Set even when 0, since uniforms keep their values between draws and a stale length would
        // read an old row.
        GLES20.glUniform1i(rowLengthUniform, rowLength);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.QUAD_VERTICES);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GlUtil.checkGlError("transition draw");
    }

    public void release() {
        GLES20.glDeleteProgram(program);
    }
}
