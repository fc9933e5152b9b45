/*
 * Links one GLSL ES 3.00 program in the constructor and caches its attribute and uniform
 * locations, so construction needs a current GL context. The fragment stage samples the source,
 * replaces red and blue with shifted samples, grades, then optionally applies the LUT, then
 * scanlines, and always outputs opaque alpha.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Grades the composited frame onto the screen with a ShaderConfig: 4x4 colour matrix plus
 * offset, per-channel pixel shift (red x, y and blue x, y), scanlines (gap, thickness, opacity)
 * and an optional 512x512 LUT image (8x8 tiles of 64) behind a 3x3 colour matrix.
 */
public final class OverlayShader {
    /** Identity, row-major. */
    public static final float[] defaultMaskMatrix = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1};
    public final int program;
    /**
     * aPos is in clip space; the vertex stage maps x from -1..1 to 0..1 and flips y, so corner
     * (-1, 1) samples texture (0, 0).
     */
    public final int positionLocation;
    public final int textureUniform;
    /**
     * uGrade multiplies vec4(rgb, 1), so its fourth column adds a bias before uGradeOffset is
     * added; the sum is clamped to 0..1.
     */
    public final int colorMatrixUniform;
    /**
     * uShift's xy moves the red sample and its zw the blue one, both scaled by uTexel; green stays
     * at the pixel.
     */
    public final int colorScaleUniform;
    public final int colorBiasUniform;
    public final int texelSizeUniform;
    /**
     * uScan x counts lit rows and y dark rows per period, z the darkening; x 2, y 1, z 0.5 halves
     * every third row, and x 0 turns scanlines off.
     */
    public final int adjustUniform;
    public final int useMaskUniform;
    /**
     * lut() takes the tiles for floor and ceil of blue times 63 and blends them by the fraction;
     * blue 0.5 gives 31.5, tiles 31 (column 7, row 3) and 32 (column 0, row 4), mixed equally.
     */
    public final int maskSamplerUniform;
    /**
     * uLutMatrix recolours the graded rgb just before the LUT; the identity default is symmetric,
     * so uploading it row- or column-major gives the same result.
     */
    public final int maskMatrixUniform;
    /** The LUT currently loaded into maskTexture. */
    public String maskPath;
    public int maskTexture;

    public OverlayShader() {
        this.program = GlUtil.linkProgram("#version 300 es\nin vec2 aPos;\nout vec2 vTexCoord;\nvoid main() {\n  vTexCoord = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n  gl_Position = vec4(aPos, 0.0, 1.0);\n}\n",
                "#version 300 es\nprecision highp float;\nuniform sampler2D uTex;\nuniform mat4 uGrade;\nuniform vec4 uShift;\nuniform vec4 uGradeOffset;\nuniform vec2 uTexel;\n"
                + "uniform vec3 uScan;\nuniform float uUseLut;\nuniform sampler2D uLut;\nuniform mat3 uLutMatrix;\nin vec2 vTexCoord;\nout vec4 fragColor;\n"
                + "vec3 lut(vec3 c) {\n  float b = c.b * 63.0;\n  vec2 q1 = vec2(mod(floor(b), 8.0), floor(floor(b) / 8.0));\n  vec2 q2 = vec2(mod(ceil(b), 8.0), floor(ceil(b) / 8.0));\n"
                + "  vec2 t = (c.rg * 63.0 + 0.5) / 512.0;\n  vec3 a = texture(uLut, q1 / 8.0 + t).rgb;\n  vec3 d = texture(uLut, q2 / 8.0 + t).rgb;\n  return mix(a, d, fract(b));\n}\n"
                + "void main() {\n  vec4 c = texture(uTex, vTexCoord);\n  c.r = texture(uTex, vTexCoord + uShift.xy * uTexel).r;\n  c.b = texture(uTex, vTexCoord + uShift.zw * uTexel).b;\n"
                + "  vec3 rgb = clamp((uGrade * vec4(c.rgb, 1.0)).rgb + uGradeOffset.rgb, 0.0, 1.0);\n"
                + "  if (uUseLut > 0.5) rgb = lut(clamp(uLutMatrix * rgb, 0.0, 1.0));\n"
                + "  if (uScan.x > 0.0) {\n    float row = mod(floor(vTexCoord.y / uTexel.y), uScan.x + uScan.y);\n    if (row < uScan.y) rgb *= 1.0 - uScan.z;\n  }\n"
                + "  fragColor = vec4(rgb, 1.0);\n}\n");
        this.positionLocation = GLES20.glGetAttribLocation(program, "aPos");
        this.textureUniform = GLES20.glGetUniformLocation(program, "uTex");
        this.colorMatrixUniform = GLES20.glGetUniformLocation(program, "uGrade");
        this.colorScaleUniform = GLES20.glGetUniformLocation(program, "uShift");
        this.colorBiasUniform = GLES20.glGetUniformLocation(program, "uGradeOffset");
        this.texelSizeUniform = GLES20.glGetUniformLocation(program, "uTexel");
        this.adjustUniform = GLES20.glGetUniformLocation(program, "uScan");
        this.useMaskUniform = GLES20.glGetUniformLocation(program, "uUseLut");
        this.maskSamplerUniform = GLES20.glGetUniformLocation(program, "uLut");
        this.maskMatrixUniform = GLES20.glGetUniformLocation(program, "uLutMatrix");
    }
}
