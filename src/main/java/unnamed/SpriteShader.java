/*
 * Compiles the scrolling-sprite program on construction and keeps its attribute and uniform
 * locations; a GL context must be current.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Draws a repeating sprite over the whole frame, scrolled by an offset in texture units.
 */
public final class SpriteShader {
    public final int program;
    public final int positionLocation;
    public final int textureUniform;
    public final int offsetUniform;
    public final int opacityUniform;

    public SpriteShader() {
        // The vertex stage maps the -1..1 quad to 0..1 texture coordinates with y flipped. The
        // fragment stage wraps lookups with fract, so the image tiles, and divides colour by alpha
        // (at least 0.001) before scaling alpha by uOpacity.
        this.program = GlUtil.linkProgram("#version 300 es\nin vec2 aPos;\nout vec2 vTexCoord;\nvoid main() {\n  vTexCoord = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n  gl_Position = vec4(aPos, 0.0, 1.0);\n}\n",
                "#version 300 es\nprecision highp float;\nuniform sampler2D uTex;\nuniform vec2 uOffset;\nuniform float uOpacity;\nin vec2 vTexCoord;\nout vec4 fragColor;\n"
                + "void main() {\n  vec4 c = texture(uTex, fract(vTexCoord - uOffset));\n  fragColor = vec4(c.rgb / max(c.a, 0.001), c.a * uOpacity);\n}\n");
        // Locations are looked up once; a name the compiler dropped gives -1.
        this.positionLocation = GLES20.glGetAttribLocation(program, "aPos");
        this.textureUniform = GLES20.glGetUniformLocation(program, "uTex");
        this.offsetUniform = GLES20.glGetUniformLocation(program, "uOffset");
        this.opacityUniform = GLES20.glGetUniformLocation(program, "uOpacity");
    }
}
