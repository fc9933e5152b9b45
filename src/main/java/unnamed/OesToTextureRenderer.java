/*
 * Draws frames from an external OES texture into an owned RGBA 2D texture of width by height
 * pixels, through a framebuffer, so later passes can sample a plain 2D texture. The constructor
 * compiles the shader pair, looks up its attribute and uniform locations and builds the texture
 * and framebuffer on the calling thread's current GL context. render and release must therefore
 * run on that same context. Each render applies a cover crop and offset, undoes the clip's
 * rotation, maps through the SurfaceTexture transform and, for HDR clips, tone maps to SDR.
 */
package unnamed;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class OesToTextureRenderer {
    /**
     * The rotation the cached unrotateMatrix was built for. It starts at 0 to match the matrix the
     * constructor builds.
     */
    public int lastRotation;
    /**
     * One-element array holding the id of the output 2D texture, which the framebuffer renders
     * into.
     */
    public final int[] textures;
    public final int height;
    public final int program;
    public final int positionLocation;
    public final int textureMatrixLocation;
    public final int textureLocation;
    public final int coverScaleLocation;
    public final int coverOffsetLocation;
    public final int unrotateLocation;
    public final int hdrLocation;
    public final int[] framebuffers;
    /**
     * Reused buffer for the SurfaceTexture's 4x4 transform, refilled on each render.
     */
    public final float[] textureMatrix;
    public float[] unrotateMatrix;
    public final int width;

    public OesToTextureRenderer(int i, int i2) {
        this.width = i;
        this.height = i2;
        // The vertex shader maps each quad corner into display space, applies the cover crop,
        // unrotates into the decoder buffer and then applies the texture matrix. The fragment
        // shader samples the OES texture and, when uHdr is non-zero, converts to SDR: the value 1
        // takes the HLG path and any other non-zero value takes the PQ path.
        this.program = GlUtil.linkProgram("#version 300 es\nin vec2 aPos;\nuniform mat4 uTexMatrix;\nuniform vec2 uCoverScale;\nuniform vec2 uCoverOffset;\nuniform mat2 uUnrotate;\nout vec2 vTexCoord;\nvoid main() {\n  // Where this fragment sits in the frame the user should SEE: 0..1, top-left\n  // origin. The FBO row it writes is the row the composite reads at v = d.y,\n  // which is what leaves the resolved 2D texture top-left-first (row t=0 = the\n  // frame's top) and lets the transition shaders keep Flutter's uv convention\n  // instead of running mirrored.\n  vec2 d = vec2((aPos.x + 1.0) * 0.5, (aPos.y + 1.0) * 0.5);\n  // Cover crop, in that same display space \u2014 which is why ClipSource computes\n  // the scales from the decoder's ROTATION-ADJUSTED size. Centred unless a\n  // tracked clip slid the window sideways, which it may do as far as the crop\n  // already threw away and no further.\n  d = (d - 0.5) * uCoverScale + 0.5 + uCoverOffset;\n  // Display \u2192 the decoder's own buffer, undoing the container's rotation (see\n  // GlRenderUtils.unrotateMatrix). Identity for the un-rotated clip.\n  vec2 b = uUnrotate * (d - 0.5) + 0.5;\n  // Last, into the space the ST matrix works in: it carries GLConsumer's own\n  // vertical flip, so it wants the buffer bottom-up where everything above this\n  // line is top-down. (A bitmap upload needs no such step, which is why\n  // KenBurnsProgram's formula is the opposite of this one.)\n  vTexCoord = (uTexMatrix * vec4(b.x, 1.0 - b.y, 0.0, 1.0)).xy;\n  gl_Position = vec4(aPos, 0.0, 1.0);\n}\n",
                "#version 300 es\n#extension GL_OES_EGL_image_external_essl3 : require\nprecision highp float;\nuniform samplerExternalOES uTex;\nuniform int uHdr;\nin vec2 vTexCoord;\nout vec4 fragColor;\n\nconst mat3 BT2020_TO_BT709 = mat3(\n   1.6605, -0.1246, -0.0182,\n  -0.5876,  1.1329, -0.1006,\n  -0.0728, -0.0083,  1.1187);\nconst vec3 LUMA_BT2020 = vec3(0.2627, 0.6780, 0.0593);\nconst vec3 LUMA_BT709 = vec3(0.2126, 0.7152, 0.0722);\n\n// HLG signal to scene light, 1 = the peak.\nvec3 hlgToLight(vec3 v) {\n  vec3 low = v * v / 3.0;\n  vec3 high = (exp((v - 0.55991073) / 0.17883277) + 0.28466892) / 12.0;\n  return mix(low, high, step(0.5, v));\n}\n\n// PQ signal to light, 1 = the 203-nit reference white.\nvec3 pqToLight(vec3 v) {\n  vec3 p = pow(max(v, 0.0), vec3(1.0 / 78.84375));\n  vec3 light = pow(max(p - 0.8359375, 0.0) / (18.8515625 - 18.6875 * p), vec3(1.0 / 0.1593017578125));\n  return light * (10000.0 / 203.0);\n}\n\nvec3 hdrToSdr(vec3 rgb, int hdr) {\n  vec3 light;\n  float gain;\n  if (hdr == 1) {\n    light = hlgToLight(clamp(rgb, 0.0, 1.0));\n    gain = 1.2 / (1.0 + 0.2 * dot(LUMA_BT2020, light));\n  } else {\n    light = pqToLight(clamp(rgb, 0.0, 1.0));\n    float y = dot(LUMA_BT2020, light);\n    gain = 1.0 / pow(1.0 + y * y * y, 1.0 / 3.0);\n  }\n  vec3 sdr = BT2020_TO_BT709 * (light * gain);\n  if (hdr == 1) sdr = mix(vec3(dot(LUMA_BT709, sdr)), sdr, 1.07);\n  return pow(clamp(sdr, 0.0, 1.0), vec3(1.0 / 2.4));\n}\n\nvoid main() {\n  vec4 c = texture(uTex, vTexCoord);\n  if (uHdr != 0) c.rgb = hdrToSdr(c.rgb, uHdr);\n  fragColor = c;\n}\n");
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "aPos");
        this.textureMatrixLocation = GLES20.glGetUniformLocation(this.program, "uTexMatrix");
        this.textureLocation = GLES20.glGetUniformLocation(this.program, "uTex");
        this.coverScaleLocation = GLES20.glGetUniformLocation(this.program, "uCoverScale");
        this.coverOffsetLocation = GLES20.glGetUniformLocation(this.program, "uCoverOffset");
        this.unrotateLocation = GLES20.glGetUniformLocation(this.program, "uUnrotate");
        this.hdrLocation = GLES20.glGetUniformLocation(this.program, "uHdr");
        this.textureMatrix = new float[16];
        this.unrotateMatrix = GlUtil.getRotationMatrix(0);
        this.framebuffers = new int[1];
        this.textures = new int[1];
        GLES20.glGenTextures(1, this.textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[0]);
        // Allocates storage for width by height pixels with no initial data; the framebuffer draw
        // fills it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, i, i2, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // Linear filtering lets the texture be sampled at other sizes without mipmaps, and edge
        // clamping stops wrap-around at the borders.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, this.framebuffers, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.textures[0], 0);
        // Construction ends with an exception if the texture cannot serve as the colour
        // attachment.
        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            CueFunctions.throwIllegalState("OES->2D FBO incomplete");
            throw null;
        }
        // Unbinds so that later drawing goes to the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * f and f2 are the cover scale and f3 and f4 the cover offset, all in display space. Example:
     * scale (0.5, 1) with zero offset maps d.x from 0..1 to 0.25..0.75, so only the centre half of
     * the frame's width fills the output.
     */
    public final void render(ClipDecoder frameSource, float f, float f2, float f3, float f4) {
        frameSource.getClass();
        float[] matrix = this.textureMatrix;
        matrix.getClass();
        // Reads the frame's transform on every call, since the SurfaceTexture transform can differ
        // between frames.
        frameSource.surfaceTexture.getTransformMatrix(matrix);
        int i = frameSource.textureId;
        int rotation = frameSource.rotation;
        int hdrMode = frameSource.hdrMode;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
        // The viewport covers the whole output texture.
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glUseProgram(this.program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, i);
        GLES20.glUniform1i(this.textureLocation, 0);
        GLES20.glUniform2f(this.coverScaleLocation, f, f2);
        GLES20.glUniform2f(this.coverOffsetLocation, f3, f4);
        GLES20.glUniformMatrix4fv(this.textureMatrixLocation, 1, false, matrix, 0);
        // Rebuilds the 2x2 unrotate matrix only when the clip's rotation changes.
        if (rotation != this.lastRotation) {
            this.lastRotation = rotation;
            this.unrotateMatrix = GlUtil.getRotationMatrix(rotation);
        }
        GLES20.glUniformMatrix2fv(this.unrotateLocation, 1, false, this.unrotateMatrix, 0);
        // 0 leaves colour unchanged; 1 selects HLG and any other non-zero value PQ in the fragment
        // shader.
        GLES20.glUniform1i(this.hdrLocation, hdrMode);
        int i2 = this.positionLocation;
        GLES20.glEnableVertexAttribArray(i2);
        FloatBuffer floatBuffer = GlUtil.QUAD_VERTICES;
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, floatBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(i2);
        // Leaves the default framebuffer bound for the caller.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Frees the framebuffer, the output texture and the program, leaving the decoder's OES texture
     * alone. The object must not be used afterwards.
     */
    public final void release() {
        GLES20.glDeleteFramebuffers(1, this.framebuffers, 0);
        GLES20.glDeleteTextures(1, this.textures, 0);
        GLES20.glDeleteProgram(this.program);
    }
}
