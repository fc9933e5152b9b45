/*
 * Owns a shader program and an offscreen KeyFrameBuffer target. apply builds a 2x2 forward
 * transform from the row on the CPU, and the fragment shader inverts it per pixel to find which
 * source point each output pixel shows; points outside the source come out transparent. The colour
 * adjustments then work on premultiplied values. apply returns the target's texture, which the
 * next call draws into again, so a caller must use the result before applying again. release frees
 * both the target and the program.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Applies one motion row to a clip's texture into an own width x height target. Every value at 0
 * changes nothing: [0] zoom, [1] rotation (radians), [2], [3] move (fractions of the frame),
 * [4], [5] extra x and y scale, [6], [7] shear; [8], [9] are the pan the layer renderers take;
 * [10] brightness, [11] contrast, [12] saturation, [13] vignette (zeroed for masks).
 */
public final class GradientLayer {
    public final KeyFrameBuffer target;
    public final int program;
    public final int positionLocation;
    public final int textureUniform;
    public final int matrixUniform;
    public final int aspectUniform;
    public final int moveUniform;
    public final int colourUniform;
    public final float aspect;

    public GradientLayer(int width, int height) {
        // Width over height, used to stretch x so that a rotation does not skew a non-square
        // frame; 1920x1080 gives about 1.778. The float cast comes before the division.
        this.aspect = (float) width / height;
        this.target = new KeyFrameBuffer(width, height, 4);
        // In the shader, uv undoes uMove, scales x by the aspect, applies the inverse forward
        // matrix and scales back, and step zeroes samples outside 0..1. Brightness adds to rgb,
        // contrast scales around mid grey, and saturation mixes away from Rec. 709 luma, each
        // weighted by alpha so the colour stays premultiplied. The vignette darkens between radius
        // 0.3 and 0.8 from the centre.
        this.program = GlUtil.linkProgram(GlUtil.QUAD_VERTEX_SHADER,
                "#version 300 es\nprecision highp float;\nuniform sampler2D uTex;\nuniform mat2 uForward;\nuniform float uAspect;\nuniform vec2 uMove;\nuniform vec4 uColour;\nin vec2 vTexCoord;\nout vec4 fragColor;\n"
                + "void main() {\n  vec2 aspect = vec2(uAspect, 1.0);\n  vec2 uv = inverse(uForward) * ((vTexCoord - 0.5 - uMove) * aspect) / aspect + 0.5;\n  vec2 inside = step(vec2(0.0), uv) * step(uv, vec2(1.0));\n"
                + "  vec4 c = texture(uTex, uv) * inside.x * inside.y;\n  vec3 rgb = c.rgb + uColour.x * c.a;\n  rgb = (rgb - 0.5 * c.a) * (1.0 + uColour.y) + 0.5 * c.a;\n"
                + "  float l = dot(rgb, vec3(0.2126, 0.7152, 0.0722));\n  rgb = mix(vec3(l), rgb, 1.0 + uColour.z);\n"
                + "  rgb *= 1.0 - uColour.w * smoothstep(0.3, 0.8, length(vTexCoord - 0.5));\n  fragColor = vec4(clamp(rgb, 0.0, c.a), c.a);\n}\n");
        this.positionLocation = GLES20.glGetAttribLocation(program, "aPos");
        this.textureUniform = GLES20.glGetUniformLocation(program, "uTex");
        this.matrixUniform = GLES20.glGetUniformLocation(program, "uForward");
        this.aspectUniform = GLES20.glGetUniformLocation(program, "uAspect");
        this.moveUniform = GLES20.glGetUniformLocation(program, "uMove");
        this.colourUniform = GLES20.glGetUniformLocation(program, "uColour");
    }

    /**
     * A row may be short: any missing index reads as 0, the neutral value, so a four-value row
     * only zooms, rotates and moves.
     */
    private static float at(float[] row, int index) {
        return index < row.length ? row[index] : 0.0f;
    }

    public int apply(int texture, float[] row) {
        // Zoom and each per-axis scale multiply as 1 plus the value: a zoom of 0.5 with an x scale
        // of 0.2 gives 1.5 x 1.2 = 1.8.
        float scaleX = (1.0f + at(row, 0)) * (1.0f + at(row, 4));
        float scaleY = (1.0f + at(row, 0)) * (1.0f + at(row, 5));
        float cos = (float) Math.cos(at(row, 1));
        float sin = (float) Math.sin(at(row, 1));
        float shearX = at(row, 6);
        float shearY = at(row, 7);
        // Forward matrix rotation * shear * scale, in aspect-corrected space, column-major.
        float[] forward = new float[]{cos * scaleX - sin * shearY * scaleX, sin * scaleX + cos * shearY * scaleX,
                cos * shearX * scaleY - sin * scaleY, sin * shearX * scaleY + cos * scaleY};
        // beginRender sets up the layer's target before the program and its uniforms are bound.
        target.beginRender();
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureUniform, 0);
        // Transpose is false because the array is already column-major, as a GLSL mat2 expects.
        GLES20.glUniformMatrix2fv(matrixUniform, 1, false, forward, 0);
        GLES20.glUniform1f(aspectUniform, aspect);
        // The move is subtracted from the centred coordinates in the shader, so [2] at 0.1 shows
        // the source a tenth of the frame further along x.
        GLES20.glUniform2f(moveUniform, at(row, 2), at(row, 3));
        // Brightness, contrast, saturation and vignette are packed into one vec4 as x, y, z and w.
        GLES20.glUniform4f(colourUniform, at(row, 10), at(row, 11), at(row, 12), at(row, 13));
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.QUAD_VERTICES);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        // Framebuffer 0 is bound again so that later drawing does not land in this target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The result is the first texture id of the target.
        return ((int[]) target.values)[0];
    }

    public void release() {
        target.release();
        GLES20.glDeleteProgram(program);
    }
}
