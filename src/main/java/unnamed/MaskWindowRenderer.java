/*
 * Renders one mask atlas tile into a private width-by-height RGBA texture through an offscreen
 * framebuffer. The constructor links the shaders, looks up their locations and allocates the
 * texture and framebuffer. render binds that framebuffer, sets the tile and cover-window uniforms
 * and draws, and release frees all three GL objects. Every method issues GLES calls, so all must
 * run with the same GL context current, with release last.
 */
package unnamed;

import android.opengl.GLES20;

/**
 * Draws one tile of a mask atlas, seen through a cover window, into a texture
 * of its own.
 */
public final class MaskWindowRenderer {

    public final int width;
    public final int height;
    /**
     * When true, render sets uMode to 1 and outputs premultiplied colour; otherwise the mask alpha
     * is written out as grey.
     */
    public final boolean invert;
    public final int program;
    public final int positionLocation;

    public final int textureLocation;

    public final int cellLocation;

    public final int coverLocation;

    public final int modeLocation;

    public final int[] framebufferIds;

    public final int[] textureIds;

    public MaskWindowRenderer(int width, boolean invert, int height) {
        this.width = width;
        this.height = height;
        this.invert = invert;
        // Vertex shader: aPos (-1, 1) maps to texture coordinate (0, 0) and aPos (1, -1) to (1,
        // 1), and y is flipped in gl_Position too.
        String str = "#version 300 es\nin vec2 aPos;\nout vec2 vTexCoord;\nvoid main() {\n  vTexCoord = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n  gl_Position = vec4(aPos.x, -aPos.y, 0.0, 1.0);\n}\n";
        // The lookups below depend on the names aPos, uTex, uCell, uCover and uMode in these
        // sources; a renamed variable makes its location -1.
        this.program = GlUtil.linkProgram(str, "#version 300 es\nprecision highp float;\nuniform sampler2D uTex;\n/** The tile inside the atlas: u, v, width, height. */\nuniform vec4 uCell;\n/** The cover window: size x, size y, pan x, pan y. */\nuniform vec4 uCover;\n/** 0: the alpha, as luminance. 1: the premultiplied colour. */\nuniform float uMode;\nin vec2 vTexCoord;\nout vec4 fragColor;\n\nvoid main() {\n    // The cover window, centred and then slid \u2014 the same arithmetic\n    // OesTo2dProgram does to the picture, which is the only reason the\n    // silhouette lands on the person.\n    vec2 inSource = (vTexCoord - vec2(0.5)) * uCover.xy + vec2(0.5) + uCover.zw;\n    // Then into the atlas, where the frame is one tile of a grid. Clamped so\n    // the sample can never wander into the NEIGHBOURING frame's tile, which is\n    // a person-shaped hole from half a second away.\n    vec2 uv = uCell.xy + clamp(inSource, vec2(0.0), vec2(1.0)) * uCell.zw;\n    // Alpha in, luminance out. The rest of the chain forces alpha to one, so a\n    // mask that stayed in alpha would arrive as a solid rectangle.\n    vec4 s = texture(uTex, uv);\n    float m = s.a;\n    // Past the edge of what the mask covers the answer is ZERO, not the edge\n    // pixel held. The mask is a box round the subject now, so most of the frame\n    // is outside it \u2014 and a held edge would take whatever the model found at the\n    // box's rim and smear it across everything beyond, which for a subject\n    // standing against the left of their box means erasing the whole left of the\n    // layer. Nothing was measured there; nothing is erased there.\n    //\n    // The tolerance is for the case this replaced: a mask of the whole frame,\n    // where the window IS the source and the two ends land on 0 and 1 exactly.\n    // A bare comparison there loses the outermost texel to rounding.\n    vec2 lo = step(vec2(-0.001), inSource);\n    vec2 hi = step(inSource, vec2(1.001));\n    float inside = lo.x * lo.y * hi.x * hi.y;\n    m *= inside;\n    fragColor = uMode > 0.5 ? vec4(s.rgb * inside, 1.0) : vec4(m, m, m, 1.0);\n}\n");
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "aPos");
        this.textureLocation = GLES20.glGetUniformLocation(this.program, "uTex");
        this.cellLocation = GLES20.glGetUniformLocation(this.program, "uCell");
        this.coverLocation = GLES20.glGetUniformLocation(this.program, "uCover");
        this.modeLocation = GLES20.glGetUniformLocation(this.program, "uMode");
        this.framebufferIds = new int[1];
        this.textureIds = new int[1];
        GLES20.glGenTextures(1, this.textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        // Allocates storage only, with null data, so the contents are undefined until the first
        // render.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping at the edge keeps linear filtering from blending in texels from the opposite
        // side when this texture is sampled.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, this.framebufferIds, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds[0]);
        // The texture becomes the framebuffer's only colour target, so drawing into the
        // framebuffer writes this texture.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.textureIds[0], 0);
        // Rebinds the default framebuffer so that later drawing outside render does not land in
        // the mask texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Deletes the framebuffer before the texture attached to it, then the program; the renderer
     * cannot be used afterwards.
     */
    public final void release() {
        GLES20.glDeleteFramebuffers(1, this.framebufferIds, 0);
        GLES20.glDeleteTextures(1, this.textureIds, 0);
        GLES20.glDeleteProgram(this.program);
    }

    /**
     * Renders the frame's tile through the given cover window (size and pan)
     * and returns the id of the output texture.
     */
    public final int render(SymbolFrame frame, float sizeX, float sizeY, float panX, float panY) {
        // Example: cover (0.5, 0.5, 0, 0) maps the left edge vTexCoord 0 to inSource 0.25, and
        // with tile (0.25, 0, 0.25, 0.5) that samples u = 0.25 + 0.25 * 0.25 = 0.3125.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds[0]);
        // The viewport must match the texture size, or only part of the texture is written.
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(this.program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.textureId);
        GLES20.glUniform1i(this.textureLocation, 0);
        GLES20.glUniform4f(this.cellLocation, frame.cellX, frame.cellY, frame.cellWidth, frame.cellHeight);
        GLES20.glUniform4f(this.coverLocation, sizeX, sizeY, panX, panY);
        float uf = this.invert ? 1.0f : 0.0f;
        GLES20.glUniform1f(this.modeLocation, uf);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtil.QUAD_VERTICES);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GlUtil.checkGlError("mask window");
        // The id is the same on every call, so a caller must finish using the result before the
        // next render overwrites it.
        return this.textureIds[0];
    }
}
