/*
 * Compiles one shader program that maps a full-screen quad onto a sub-rectangle, samples an image
 * into it and scales the result by alpha. It looks up the attribute and uniform locations once, at
 * construction.
 */
package unnamed;

import android.opengl.GLES20;

import java.util.HashMap;

/**
 * Draws transition overlay images into a rectangle (x, y, width, height as fractions, top-left
 * origin) with an alpha; textures are cached by path (0 for a failed decode).
 */
public final class Atlas {
    public final int program;
    public final int positionLocation;
    public final int textureUniform;
    public final int rectUniform;
    public final int alphaUniform;
    public final HashMap textures = new HashMap();

    /**
     * flipY keeps rows top-first when drawing into an offscreen texture.
     */
    public Atlas(boolean flipY) {
        // A vertex at aPos (1, -1) gets vTexCoord (1, 1), and with uRect (0.25, 0.5, 0.5, 0.25) it
        // lands at p (0.75, 0.75). Its clip y is then -0.5 unflipped and 0.5 flipped. The fragment
        // colour multiplies all four channels by uAlpha.
        this.program = GlUtil.linkProgram("#version 300 es\nin vec2 aPos;\nuniform vec4 uRect;\nout vec2 vTexCoord;\nvoid main() {\n"
                + "  vTexCoord = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n  vec2 p = uRect.xy + vTexCoord * uRect.zw;\n"
                + "  gl_Position = vec4(p.x * 2.0 - 1.0, " + (flipY ? "p.y * 2.0 - 1.0" : "1.0 - p.y * 2.0") + ", 0.0, 1.0);\n}\n",
                "#version 300 es\nprecision highp float;\nuniform sampler2D uTex;\nuniform float uAlpha;\nin vec2 vTexCoord;\nout vec4 fragColor;\n"
                + "void main() { fragColor = texture(uTex, vTexCoord) * uAlpha; }\n");
        this.positionLocation = GLES20.glGetAttribLocation(program, "aPos");
        this.textureUniform = GLES20.glGetUniformLocation(program, "uTex");
        this.rectUniform = GLES20.glGetUniformLocation(program, "uRect");
        this.alphaUniform = GLES20.glGetUniformLocation(program, "uAlpha");
    }
}
