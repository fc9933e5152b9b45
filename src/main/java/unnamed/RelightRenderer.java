/*
 * Compiles two GL programs and allocates the offscreen targets for relighting a frame around a
 * person's matte. The main program samples the frame, the matte and two blurred copies of the
 * matte, and reads three lights from nine uniforms. It then mixes each light's colour into the
 * room and onto the person, with a glow along their edge. The blur program is a 17-tap Gaussian
 * over the red channel, drawn by blurPass into whichever target it is given. All programs and
 * targets are made in the constructor, which therefore needs a current GL context.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class RelightRenderer {
    public final int blurHeight;
    public final int blurPosLocation;
    public final int blurProgram;
    public final int blurSigmaLocation;
    public final int blurStepLocation;
    public final int blurTexLocation;
    public final int blurWidth;
    public final int height;
    public final ArrayList lightLocations;
    public final int lookLocation;
    public final int matteLocation;
    public final KeyFrameBuffer matteTarget;
    public final int program;
    public final int shape1Location;
    public final int shape2Location;
    public final int smallHeight;
    public final KeyFrameBuffer smallTargetA;
    public final KeyFrameBuffer smallTargetB;
    public final int smallWidth;
    public final int texLocation;
    public final KeyFrameBuffer blurTargetA;
    public final KeyFrameBuffer blurTargetB;
    public final int width;
    public final int aPosLocation;

    public RelightRenderer(int width, int height) {
        this.width = width;
        this.height = height;
        // The main shader weighs each light at a pixel for the room, the person and their rim,
        // then replaces the frame's light rather than adding to it. The room's gain is uLook.x
        // times (1 − min(W, 1)) plus the lights' colours times 1.7 / max(W, 1), where W is their
        // summed weight, so one blue light of weight 1 leaves the room at 1.7 times blue. The
        // person's gain works alike with 1.6, but keeps 0.5 + 0.5·uLook.x of the frame's light,
        // less 80% of the weight. The matte, eased from 0.3 to 0.9, mixes the two gains.
        this.program = GlUtil.linkProgram("#version 300 es\nin vec2 aPos;\nout vec2 vTexCoord;\nvoid main() {\n  vTexCoord = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n  gl_Position = vec4(aPos.x, -aPos.y, 0.0, 1.0);\n}\n", "#version 300 es\nprecision highp float;\nuniform sampler2D uTex;\n/** The person's alpha in red, on the canvas. */\nuniform sampler2D uMatte;\n/** That alpha blurred by RL_S1 and by RL_S2 widths. */\nuniform sampler2D uShape1;\nuniform sampler2D uShape2;\nuniform vec4 uLook;\nuniform vec4 uPos0;\nuniform vec4 uCol0;\nuniform vec4 uKind0;\nuniform vec4 uPos1;\nuniform vec4 uCol1;\nuniform vec4 uKind1;\nuniform vec4 uPos2;\nuniform vec4 uCol2;\nuniform vec4 uKind2;\nin vec2 vTexCoord;\nout vec4 fragColor;\n\n#define RL_MATTE(uv) texture(uMatte, uv).r\n#define RL_SHAPE1(uv) texture(uShape1, uv).r\n#define RL_SHAPE2(uv) texture(uShape2, uv).r\n\n// <relight-core>\nconst float RL_S1 = 0.012;\nconst float RL_S2 = 0.055;\nconst float RL_ROOM = 1.7;\nconst float RL_BODY = 1.6;\nconst float RL_GLOW = 0.55;\n\n// What one light says at q: x = its weight on the room, y = on the person,\n// z = along the person's edge.\nvec3 rlLight(vec2 q, float aspect, vec4 pos, vec4 kind, float power, vec3 n, vec2 outward, float edge, float matte) {\n  if (power <= 0.0) return vec3(0.0);\n  vec2 lq = vec2(pos.x, pos.y / aspect);\n  vec2 to = lq - q;\n  float fall = 1.0;\n  float reach = 1.0;\n  vec3 l = vec3(0.0, 0.0, 1.0);\n  if (kind.x < 0.5) {\n    float r = max(kind.y, 0.02);\n    fall = pow(1.0 / (1.0 + dot(to, to) / (r * r)), 1.5);\n    reach = mix(0.4, 1.0, fall);\n    l = normalize(vec3(to, kind.w * 0.35 + 0.0001));\n  } else {\n    float along = dot(q - lq, pos.zw);\n    fall = 0.45 + 0.55 * (1.0 - smoothstep(-0.1, 1.4, along));\n    l = normalize(vec3(-pos.zw, kind.w * 0.6 + 0.0001));\n  }\n  float onRoom = (kind.z < 0.5 || kind.z > 1.5) ? 1.0 : 0.0;\n  float onBody = kind.z < 1.5 ? 1.0 : 0.0;\n  float lit = clamp((dot(n, l) + 0.3) / 1.3, 0.0, 1.0);\n  float rim = edge * max(dot(outward, normalize(l.xy + vec2(0.00001))), 0.0);\n  return vec3(\n    power * fall * onRoom,\n    power * reach * lit * onBody * matte,\n    power * reach * rim * rim * onBody * matte\n  );\n}\n\n// The way the person's surface leans at uv, read off one blurred matte: it\n// points out of them, about 0.68 long on their edge and nothing well inside.\nvec2 rlSlope1(vec2 uv, float aspect) {\n  vec2 dx = vec2(RL_S1, 0.0);\n  vec2 dy = vec2(0.0, RL_S1 * aspect);\n  return vec2(RL_SHAPE1(uv - dx) - RL_SHAPE1(uv + dx), RL_SHAPE1(uv - dy) - RL_SHAPE1(uv + dy));\n}\n\nvec2 rlSlope2(vec2 uv, float aspect) {\n  vec2 dx = vec2(RL_S2, 0.0);\n  vec2 dy = vec2(0.0, RL_S2 * aspect);\n  return vec2(RL_SHAPE2(uv - dx) - RL_SHAPE2(uv + dx), RL_SHAPE2(uv - dy) - RL_SHAPE2(uv + dy));\n}\n\n// The frame's colour at uv (0..1, top left first) under the lights.\nvec3 rlRelight(vec3 src, vec2 uv) {\n  float aspect = uLook.w;\n  float matte = uLook.z > 0.5 ? 1.0 : 0.0;\n  vec2 q = vec2(uv.x, uv.y / aspect);\n  float a = 0.0;\n  float edge = 0.0;\n  vec3 n = vec3(0.0, 0.0, 1.0);\n  vec2 outward = vec2(0.0);\n  if (matte > 0.5) {\n    // The matte's soft edge is half wall, and a wall is lit by the room: read\n    // as person, it kept the frame's own light and drew a pale line round\n    // them against a coloured room (A54, 2026-11-15). So the person begins a\n    // little inside the matte's edge.\n    a = smoothstep(0.3, 0.9, RL_MATTE(uv));\n    vec2 s1 = rlSlope1(uv, aspect);\n    vec2 s2 = rlSlope2(uv, aspect);\n    vec2 s = s2 * 1.15 + s1 * 0.45;\n    float len = min(length(s), 0.96);\n    if (len > 0.0001) {\n      outward = normalize(s);\n      n = vec3(outward * len, sqrt(1.0 - len * len));\n    }\n    edge = clamp(length(s1) * 1.5, 0.0, 1.0);\n  }\n  vec3 w0 = rlLight(q, aspect, uPos0, uKind0, uCol0.a, n, outward, edge, matte);\n  vec3 w1 = rlLight(q, aspect, uPos1, uKind1, uCol1.a, n, outward, edge, matte);\n  vec3 w2 = rlLight(q, aspect, uPos2, uKind2, uCol2.a, n, outward, edge, matte);\n  float roomW = w0.x + w1.x + w2.x;\n  float bodyW = w0.y + w1.y + w2.y;\n  vec3 roomSum = uCol0.rgb * w0.x + uCol1.rgb * w1.x + uCol2.rgb * w2.x;\n  vec3 bodySum = uCol0.rgb * w0.y + uCol1.rgb * w1.y + uCol2.rgb * w2.y;\n  vec3 glowSum = uCol0.rgb * w0.z + uCol1.rgb * w1.z + uCol2.rgb * w2.z;\n  // A coloured light takes the place of the frame's own light where it falls,\n  // it is not poured on top of it: a blue light on a white wall has to leave\n  // the wall blue, and added to what was there it leaves it white.\n  vec3 room = vec3(uLook.x) * (1.0 - min(roomW, 1.0)) + roomSum * (RL_ROOM / max(roomW, 1.0));\n  // The person keeps half of what the room gives up of the frame's own light:\n  // a room turned down to show its colour must not leave the face in the dark\n  // (the A54's first export, 2026-11-15).\n  vec3 body = vec3(0.5 + 0.5 * uLook.x) * (1.0 - 0.8 * min(bodyW, 1.0)) + bodySum * (RL_BODY / max(bodyW, 1.0));\n  vec3 gain = mix(room, body, a);\n  vec3 glow = glowSum * (a * uLook.y * RL_GLOW);\n  return clamp(src * gain + glow, 0.0, 1.0);\n}\n// </relight-core>\n\nvoid main() {\n    vec4 c = texture(uTex, vTexCoord);\n    fragColor = vec4(rlRelight(c.rgb, vTexCoord), c.a);\n}\n");
        this.aPosLocation = GLES20.glGetAttribLocation(this.program, "aPos");
        this.texLocation = GLES20.glGetUniformLocation(program, "uTex");
        this.matteLocation = GLES20.glGetUniformLocation(program, "uMatte");
        // The two blurred mattes give the surface's slope by differences taken 0.012 and 0.055 uv
        // apart. Their blend s2·1.15 + s1·0.45, capped at length 0.96, tilts the normal, so at the
        // cap the normal's z is 0.28. Only the fine slope sets the rim's edge weight.
        this.shape1Location = GLES20.glGetUniformLocation(program, "uShape1");
        this.shape2Location = GLES20.glGetUniformLocation(program, "uShape2");
        // In uLook, x scales the frame's own light, y scales the rim glow, and z above 0.5 turns
        // the matte on. w is the aspect that divides the v coordinate before light distances are
        // measured.
        this.lookLocation = GLES20.glGetUniformLocation(program, "uLook");
        // Each light has three vec4s, and its locations sit at index 3·i + k, so light 1's colour
        // is at 4. Pos: xy is its place in uv and zw a direction. Kind: x below 0.5 makes a point
        // light of strength (1 + d²/r²)^-1.5 with r = y, about 0.35 at d = r; otherwise it is
        // directional and fades from 1 to 0.45 along zw. Kind z below 0.5 lights room and person,
        // up to 1.5 the person only, and above that the room only. Col: rgb and power; power ≤ 0
        // skips the light.
        String[] strArr = {"uPos0", "uCol0", "uKind0", "uPos1", "uCol1", "uKind1", "uPos2", "uCol2", "uKind2"};
        ArrayList arrayList = new ArrayList(9);
        for (int index = 0; index < 9; index++) {
            arrayList.add(Integer.valueOf(GLES20.glGetUniformLocation(this.program, strArr[index])));
        }
        this.lightLocations = arrayList;
        // Samples 17 taps from −8 to 8 steps along uStep and divides by the sum of the Gaussian
        // weights. It writes the red result to rgb with alpha 1.
        this.blurProgram = GlUtil.linkProgram("#version 300 es\nin vec2 aPos;\nout vec2 vTexCoord;\nvoid main() {\n  vTexCoord = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n  gl_Position = vec4(aPos.x, -aPos.y, 0.0, 1.0);\n}\n", "#version 300 es\nprecision highp float;\nuniform sampler2D uTex;\nuniform vec2 uStep;\nuniform float uSigma;\nin vec2 vTexCoord;\nout vec4 fragColor;\n\nvoid main() {\n    float sum = 0.0;\n    float weight = 0.0;\n    for (int i = -8; i <= 8; i++) {\n        float x = float(i);\n        float w = exp(-0.5 * x * x / (uSigma * uSigma));\n        sum += texture(uTex, vTexCoord + uStep * x).r * w;\n        weight += w;\n    }\n    float m = sum / weight;\n    fragColor = vec4(m, m, m, 1.0);\n}\n");
        this.blurPosLocation = GLES20.glGetAttribLocation(this.blurProgram, "aPos");
        this.blurTexLocation = GLES20.glGetUniformLocation(this.blurProgram, "uTex");
        this.blurStepLocation = GLES20.glGetUniformLocation(this.blurProgram, "uStep");
        this.blurSigmaLocation = GLES20.glGetUniformLocation(this.blurProgram, "uSigma");
        // Full frame size, unlike the four blur targets below.
        this.matteTarget = new KeyFrameBuffer(this.width, this.height, 4);
        // Blur targets at an eighth and a sixteenth of the frame, keeping its aspect.
        int eighthWidth = width / 8;
        // A width of 160 gives an eighth of 20, which is raised to 32.
        this.blurWidth = eighthWidth < 32 ? 32 : eighthWidth;
        // Heights follow the aspect in long arithmetic, so the product cannot overflow int:
        // 1920x1080 gives 240x135 here and 120x67 below.
        int scaledBlurHeight = (int) ((((long) this.blurWidth) * ((long) height)) / ((long) width));
        // Each floor applies on its own, so a very wide frame loses its aspect: 1920x200 gives
        // 240x25, and the 25 is raised to 32.
        this.blurHeight = scaledBlurHeight < 32 ? 32 : scaledBlurHeight;
        int sixteenthWidth = width / 16;
        this.smallWidth = sixteenthWidth < 16 ? 16 : sixteenthWidth;
        int scaledSmallHeight = (int) ((((long) this.smallWidth) * ((long) height)) / ((long) width));
        this.smallHeight = scaledSmallHeight < 16 ? 16 : scaledSmallHeight;
        this.blurTargetA = new KeyFrameBuffer(this.blurWidth, this.blurHeight, 4);
        this.blurTargetB = new KeyFrameBuffer(this.blurWidth, this.blurHeight, 4);
        this.smallTargetA = new KeyFrameBuffer(this.smallWidth, this.smallHeight, 4);
        this.smallTargetB = new KeyFrameBuffer(this.smallWidth, this.smallHeight, 4);
    }

    /**
     * Draws one blur pass of textureId into the target. The step is the uv offset between taps, so
     * a step of (1/width, 0) blurs across one texel per tap.
     */
    public final void blurPass(KeyFrameBuffer keyFrameBuffer, int textureId, float sigma, float stepX, float stepY) {
        keyFrameBuffer.beginRender();
        GLES20.glUseProgram(this.blurProgram);
        // Unit 0, matching the sampler set to unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.blurTexLocation, 0);
        GLES20.glUniform2f(this.blurStepLocation, stepX, stepY);
        // Sigma is floored at 0.3 because at 0 the centre tap's weight would be 0/0. At 0.3 each
        // neighbour already weighs about 0.004 of the centre.
        if (sigma < 0.3f) {
            sigma = 0.3f;
        }
        GLES20.glUniform1f(this.blurSigmaLocation, sigma);
        int position = this.blurPosLocation;
        GLES20.glEnableVertexAttribArray(position);
        FloatBuffer floatBuffer = GlUtil.QUAD_VERTICES;
        FloatBuffer floatBuffer2 = GlUtil.QUAD_VERTICES;
        // Two tightly packed floats per vertex.
        GLES20.glVertexAttribPointer(this.blurPosLocation, 2, GLES20.GL_FLOAT, false, 0, floatBuffer2);
        // Four vertices of a triangle strip cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
    }
}
