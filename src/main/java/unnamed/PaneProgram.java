/*
 * The constructor links the chosen shader sources with GlUtil.linkProgram, stores each attribute
 * and uniform location in a final field, and fills quadBuffer once with corner-local coordinates
 * from -1 to 1. draw is the per-frame step. It copies the caller's clip-space corners into
 * dataBuffer and sets the uniforms. It binds the cut mask to texture unit 1 and the backdrop to
 * unit 2, then draws the four corners as a triangle strip. Its uniform calls follow the box
 * program's layout of the location fields.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One of two GL programs drawn over a single quad, chosen by {@code kind}: 1 is the glass
 * pane, any other kind the caption box. Both write premultiplied colour. {@link #draw} feeds
 * the box program's uniforms.
 */
public final class PaneProgram {
    /**
     * The linked program; draw makes it current before it sets any uniform.
     */
    public final int programId;

    /**
     * Clip-space position attribute, fed from dataBuffer with the caller's corners.
     */
    public final int posAttrib;

    /**
     * Corner-local attribute, fed from quadBuffer, running from -1 to 1 across the quad on each
     * axis.
     */
    public final int localAttrib;

    // Uniform locations. They are named after the pane's uniforms (kind 1); for any other
    // kind the same slots hold, in order, uHalf, uRadius, uStroke, uColor, uColor2, uMask,
    // uCut, uBackdrop and uPatch.
    public final int centreUniform;

    /**
     * Pane: uFwd, a 2x2 matrix from pane units to window pixels. Box: uRadius, which draw sends
     * already clamped.
     */
    public final int fwdUniform;

    /**
     * Pane: uPatch. Box: uStroke, where a positive width draws only a band of that width centred
     * on the edge.
     */
    public final int patchUniform;

    /**
     * Pane: uShape, with the half-size in xy, the corner radius in z and the bevel width in w.
     * Box: uColor, the colour at vLocal.x = -1.
     */
    public final int shapeUniform;

    /**
     * Pane: uOptics, with the rim bend in x, the channel spread in y, the tap offset in z and the
     * scale from pane units to pixels in w. Box: uColor2, the colour at vLocal.x = 1.
     */
    public final int opticsUniform;

    /**
     * Pane: uLight, with the flat's magnification in x, the tint in y, the lamp strength in z and
     * the hairline strength in w. Box: the uMask sampler, which draw points at unit 1.
     */
    public final int lightUniform;

    public final int backdropUniform;

    /**
     * Pane: the uMask sampler. Box: the uBackdrop sampler, which draw points at unit 2.
     */
    public final int maskUniform;

    public final int cutUniform;

    /**
     * Eight floats holding four xy corners; draw overwrites it from position 0 on every call.
     */
    public final FloatBuffer dataBuffer;

    /**
     * Eight floats of fixed corner-local coordinates, written once here; draw only rewinds it.
     */
    public final FloatBuffer quadBuffer;

    /**
     * Only kind 1 selects the pane sources, and every other value, 0 and negatives included,
     * builds the box. The GLES20 calls need a current GL context on the calling thread.
     */
    public PaneProgram(int kind) {
        String fsSrc;
        String vsSrc;
        switch (kind) {
            case 1:

                // Kind 1 breaks out here to the pane setup after the switch; the default branch
                // returns before reaching it, so each final field is assigned once.
                break;
            default:
                // vCanvas maps clip space to 0..1 with y flipped: aPos (-1, 1), the top-left
                // corner, gives (0, 0), and (1, -1) gives (1, 1). The mask is therefore sampled
                // against the whole clip square, not against the box.
                vsSrc = "#version 300 es\n" +
                        "in vec2 aPos;\n" +
                        "in vec2 aLocal;\n" +
                        "out vec2 vLocal;\n" +
                        "out vec2 vCanvas;\n" +
                        "void main() {\n" +
                        "  vLocal = aLocal;\n" +
                        "  // The canvas point this corner sits on, from the clip-space position the\n" +
                        "  // caller already computed — the same free derivation CaptionQuadProgram makes.\n" +
                        "  vCanvas = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n" +
                        "  gl_Position = vec4(aPos, 0.0, 1.0);\n" +
                        "}\n";
                // Distances are in the units of uHalf. With uHalf (100, 40) and radius 10, the
                // centre gives d = (-90, -30) and dist = -40, while p = (100, 0) gives d = (10,
                // -30) and dist = 0, which is on the edge. In subjectShade the nine weights (1 at
                // the corners, 2 on the sides, 4 in the middle) total 16, so around is a weighted
                // mean. With around 1 and m 0 the colour is scaled by 0.55. Where around is no
                // more than m, the colour is left unchanged.
                fsSrc = "#version 300 es\n" +
                        "precision highp float;\n" +
                        "uniform vec2 uHalf;\n" +
                        "uniform float uRadius;\n" +
                        "uniform float uStroke;\n" +
                        "uniform vec4 uColor;\n" +
                        "uniform vec4 uColor2;\n" +
                        "uniform sampler2D uMask;\n" +
                        "/** on/off, the confidence the cut sits at, and how soft it is. */\n" +
                        "uniform vec3 uCut;\n" +
                        "/** The frame behind this box, blurred — a patch of it, see uPatch. */\n" +
                        "uniform sampler2D uBackdrop;\n" +
                        "/**\n" +
                        " * The window rectangle uBackdrop covers: x, y of its bottom-left corner, then\n" +
                        " * width and height, in the framebuffer's own pixels. No width is no backdrop.\n" +
                        " */\n" +
                        "uniform vec4 uPatch;\n" +
                        "in vec2 vLocal;\n" +
                        "in vec2 vCanvas;\n" +
                        "out vec4 fragColor;\n" +
                        "\n" +
                        "\n" +
                        "const float SHADOW_SIGMA = 0.013;\n" +
                        "const float SHADOW_DROP = 0.0042;\n" +
                        "const float SHADOW_STRENGTH = 0.45;\n" +
                        "float subjectShade(float m, vec2 uv) {\n" +
                        "  vec2 size = vec2(textureSize(uMask, 0));\n" +
                        "  float aspect = size.x / max(size.y, 1.0);\n" +
                        "  vec2 step = vec2(SHADOW_SIGMA, SHADOW_SIGMA * aspect);\n" +
                        "  vec2 at = uv + vec2(0.0, SHADOW_DROP);\n" +
                        "  float sum = 0.0;\n" +
                        "  for (int j = -1; j <= 1; j++) {\n" +
                        "    for (int i = -1; i <= 1; i++) {\n" +
                        "      float w = (i == 0 && j == 0) ? 4.0 : ((i == 0 || j == 0) ? 2.0 : 1.0);\n" +
                        "      sum += w * texture(uMask, at + vec2(float(i), float(j)) * step).r;\n" +
                        "    }\n" +
                        "  }\n" +
                        "  float around = sum / 16.0;\n" +
                        "  return 1.0 - SHADOW_STRENGTH * clamp(around - m, 0.0, 1.0);\n" +
                        "}\n" +
                        "\n" +
                        "void main() {\n" +
                        "  vec2 p = vLocal * uHalf;\n" +
                        "  vec2 d = abs(p) - (uHalf - vec2(uRadius));\n" +
                        "  float dist = length(max(d, 0.0)) + min(max(d.x, d.y), 0.0) - uRadius;\n" +
                        "\n" +
                        "  float aa = fwidth(dist);\n" +
                        "  float cov;\n" +
                        "  if (uStroke > 0.0) {\n" +
                        "    cov = 1.0 - smoothstep(uStroke * 0.5 - aa, uStroke * 0.5 + aa, abs(dist));\n" +
                        "  } else {\n" +
                        "    cov = 1.0 - smoothstep(-aa, aa, dist);\n" +
                        "  }\n" +
                        "\n" +
                        "  // vLocal.x runs -1..1 across the box, so this is the box's own width — the\n" +
                        "  // same basis the Flutter side uses for its linear gradient.\n" +
                        "  vec4 col = mix(uColor, uColor2, vLocal.x * 0.5 + 0.5);\n" +
                        "  bool frost = uPatch.z > 0.0;\n" +
                        "  if (frost) {\n" +
                        "    // gl_FragCoord and the patch are both window pixels, so this needs no\n" +
                        "    // opinion about which way up the target is.\n" +
                        "    col = vec4(texture(uBackdrop, (gl_FragCoord.xy - uPatch.xy) / uPatch.zw).rgb, 1.0);\n" +
                        "  }\n" +
                        "  float a = col.a * cov;\n" +
                        "  if (uCut.x > 0.5) {\n" +
                        "    float m = texture(uMask, vCanvas).r;\n" +
                        "    // One screen pixel of ramp at least — see the same line in\n" +
                        "    // CaptionQuadProgram, which cuts the glyphs this box sits behind.\n" +
                        "    // fwidth is how fast the mask changes across one screen pixel, and it is\n" +
                        "    // what antialiases the cut when the layer is drawn bigger than the mask.\n" +
                        "    // CAPPED, because on a mask upscaled from the model's own grid it goes\n" +
                        "    // large exactly at the edge — and an unbounded band there is not\n" +
                        "    // antialiasing, it is the halo people described as the subject's outline\n" +
                        "    // gaining a shadow when they walked. The user's own feather is not capped:\n" +
                        "    // that one is asked for.\n" +
                        "    float f = max(max(uCut.z, min(fwidth(m), 0.12)), 0.001);\n" +
                        "    a *= 1.0 - smoothstep(uCut.y - f, uCut.y + f, m);\n" +
                        "    // …and the person's shadow on the box — colour only, see CaptionGl. Not\n" +
                        "    // on the frost: that is the footage itself, and the pane's tint, drawn\n" +
                        "    // over it next, takes the shadow.\n" +
                        "    if (!frost) col.rgb *= subjectShade(m, vCanvas);\n" +
                        "  }\n" +
                        "  // Premultiplied on the way out, which is why the cut is folded into `a`\n" +
                        "  // before the multiply rather than applied to the finished colour.\n" +
                        "  fragColor = vec4(col.rgb * a, a);\n" +
                        "}\n";
                this.programId = GlUtil.linkProgram(vsSrc, fsSrc);
                this.posAttrib = GLES20.glGetAttribLocation(programId, "aPos");
                this.localAttrib = GLES20.glGetAttribLocation(programId, "aLocal");
                this.centreUniform = GLES20.glGetUniformLocation(programId, "uHalf");
                this.fwdUniform = GLES20.glGetUniformLocation(programId, "uRadius");
                // A stroke of zero or below fills the box. Above zero, cov is 1 within half the
                // stroke of the edge, inside or outside, and the interior is left clear.
                this.patchUniform = GLES20.glGetUniformLocation(programId, "uStroke");
                // The gradient runs from uColor at vLocal.x = -1 to uColor2 at 1; at the box's
                // middle each colour weighs 0.5.
                this.shapeUniform = GLES20.glGetUniformLocation(programId, "uColor");
                this.opticsUniform = GLES20.glGetUniformLocation(programId, "uColor2");
                this.lightUniform = GLES20.glGetUniformLocation(programId, "uMask");
                // With uCut.x above 0.5, a is scaled by 1 - smoothstep(y - f, y + f, m). With y
                // 0.5 and f 0.12, a mask value of 0.38 or less keeps the box and 0.62 or more
                // removes it. f is the larger of z and fwidth(m) capped at 0.12, and never below
                // 0.001.
                this.backdropUniform = GLES20.glGetUniformLocation(programId, "uCut");
                this.maskUniform = GLES20.glGetUniformLocation(programId, "uBackdrop");
                // A positive uPatch width turns on frosting: the backdrop replaces the gradient at
                // full alpha and the subject shade is skipped.
                this.cutUniform = GLES20.glGetUniformLocation(programId, "uPatch");
                this.dataBuffer = ByteBuffer.allocateDirect(8 * Float.BYTES)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                this.quadBuffer = ByteBuffer.allocateDirect(8 * Float.BYTES)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
                // These are in strip order: (-1,-1), (1,-1), (-1,1), (1,1). The caller's corners
                // are paired with them by index, so corners must follow the same order.
                quadBuffer.put(new float[]{-1.0f,
                        -1.0f,
                        1.0f,
                        -1.0f,
                        -1.0f,
                        1.0f,
                        1.0f,
                        1.0f});
                quadBuffer.position(0);
                // Returns so the pane setup after the switch never runs for this kind.
                return;
        }

        // The same vertex stage as the box: vLocal passes through, and vCanvas locates the mask
        // sample.
        vsSrc = "#version 300 es\n" +
                "in vec2 aPos;\n" +
                "in vec2 aLocal;\n" +
                "out vec2 vLocal;\n" +
                "out vec2 vCanvas;\n" +
                "void main() {\n" +
                "  vLocal = aLocal;\n" +
                "  vCanvas = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n" +
                "  gl_Position = vec4(aPos, 0.0, 1.0);\n" +
                "}\n";
        // The flat is seen at p / uLight.x, so with uLight.x 1.25 the point p = 10 samples the
        // backdrop at 8, which enlarges it about the centre. lean is 0 deeper than the bevel and
        // (1 - depth/bevel) squared nearer the edge. At half a bevel in it is 0.25, and at the rim
        // it pulls the sample back to p. The tap weights, 0.4 plus four of 0.15, sum to 1. Red is
        // bent by 1 - uOptics.y times the shoulder offset and blue by 1 + uOptics.y.
        fsSrc = "#version 300 es\n" +
                "precision highp float;\n" +
                "/** The pane's centre, in window pixels. */\n" +
                "uniform vec2 uCentre;\n" +
                "/** A step in the pane's space, as a step in window pixels: row 0, row 1. */\n" +
                "uniform vec4 uFwd;\n" +
                "/** The window rectangle uBackdrop covers: x, y, width, height. */\n" +
                "uniform vec4 uPatch;\n" +
                "uniform vec4 uShape;\n" +
                "uniform vec4 uOptics;\n" +
                "uniform vec4 uLight;\n" +
                "uniform sampler2D uBackdrop;\n" +
                "uniform sampler2D uMask;\n" +
                "/** on/off, the confidence the cut sits at, and how soft it is. */\n" +
                "uniform vec3 uCut;\n" +
                "in vec2 vLocal;\n" +
                "in vec2 vCanvas;\n" +
                "out vec4 fragColor;\n" +
                "\n" +
                "/** The frame behind the point [p] of the pane's space. */\n" +
                "vec3 glassBackdrop(vec2 p) {\n" +
                "  vec2 px = uCentre + vec2(uFwd.x * p.x + uFwd.y * p.y, uFwd.z * p.x + uFwd.w * p.y);\n" +
                "  return texture(uBackdrop, clamp((px - uPatch.xy) / uPatch.zw, vec2(0.0), vec2(1.0))).rgb;\n" +
                "}\n" +
                "\n" +
                "// <glass-core>\n" +
                "/// Signed distance to a rounded rectangle: negative inside, 0 on the edge.\n" +
                "float glassSdf(vec2 p, vec2 halfSize, float radius) {\n" +
                "  vec2 q = abs(p) - halfSize + radius;\n" +
                "  return min(max(q.x, q.y), 0.0) + length(max(q, 0.0)) - radius;\n" +
                "}\n" +
                "\n" +
                "/// The way out of the pane from [p]: the unit normal of its nearest edge.\n" +
                "vec2 glassOut(vec2 p, vec2 halfSize, float radius) {\n" +
                "  vec2 q = abs(p) - halfSize + radius;\n" +
                "  vec2 s = vec2(p.x < 0.0 ? -1.0 : 1.0, p.y < 0.0 ? -1.0 : 1.0);\n" +
                "  if (q.x > 0.0 && q.y > 0.0) return s * normalize(q);\n" +
                "  return q.x > q.y ? vec2(s.x, 0.0) : vec2(0.0, s.y);\n" +
                "}\n" +
                "\n" +
                "/// One lamp's light on the rim at [p]: all of it within [reach] of [at], none\n" +
                "/// by half as far again — times how much of it is left [depth] in from the\n" +
                "/// edge, where it is a glow [spread] wide that hugs the rim.\n" +
                "float glassLamp(vec2 p, vec2 at, float reach, float depth, float spread) {\n" +
                "  float lit = 1.0 - smoothstep(reach, reach * 1.5, length(p - at));\n" +
                "  return lit * exp(-max(depth - 0.4 * spread, 0.0) / (0.5 * spread));\n" +
                "}\n" +
                "\n" +
                "/// The light the pane catches at [p], [depth] in from its edge: what is added\n" +
                "/// to whatever shows through it.\n" +
                "///\n" +
                "/// The slab stands in a room that is not in the picture, and its rim shows\n" +
                "/// that room's lamps — always the same ones, in the same places, whatever is\n" +
                "/// behind it: one along the top from the left-hand corner, a faint one down\n" +
                "/// the left-hand end, a wide soft one along the bottom from the same corner,\n" +
                "/// and one that fills the bottom right-hand corner and runs up the end. They\n" +
                "/// are measured in the pane's own height, so a pane of two lines is the pane\n" +
                "/// of one, larger. Near white where they are strongest, a pale blue where\n" +
                "/// they fade.\n" +
                "vec3 glassLight(vec2 p, float depth, float bevel) {\n" +
                "  vec2 h = uShape.xy;\n" +
                "  float u = 2.0 * min(h.x, h.y);\n" +
                "  float lamps = min(\n" +
                "    glassLamp(p, vec2(-h.x + 0.50 * u, -h.y), 0.50 * u, depth, 0.9 * bevel) +\n" +
                "    0.25 * glassLamp(p, vec2(-h.x, 0.10 * u), 0.42 * u, depth, 1.3 * bevel) +\n" +
                "    glassLamp(p, vec2(-h.x + 0.52 * u, h.y), 0.24 * u, depth, 1.6 * bevel) +\n" +
                "    glassLamp(p, vec2(h.x - 0.20 * u, h.y - 0.30 * u), 0.52 * u, depth, 1.2 * bevel),\n" +
                "    1.0\n" +
                "  );\n" +
                "  return mix(vec3(0.76, 0.92, 1.0), vec3(0.94, 0.96, 1.0), lamps) * (0.85 * uLight.z * lamps);\n" +
                "}\n" +
                "\n" +
                "/// What the pane shows at [p]: its colour, and in alpha how much of the pixel\n" +
                "/// it covers (not premultiplied).\n" +
                "///\n" +
                "/// A thick slab of dark glass with a rounded shoulder. Its flat is a weak\n" +
                "/// lens: what is behind the pane is seen through it larger, about the pane's\n" +
                "/// own centre, a touch soft, and darker — the glass is tinted, which is also\n" +
                "/// what lets white letters be read over anything. The shoulder works like the\n" +
                "/// rim of a lens: it lets go of the magnified picture and gathers instead a\n" +
                "/// strip of what lies just BEYOND the pane, squeezed into its own width, in\n" +
                "/// colours pulled apart, blue furthest; it is less dark than the flat, as the\n" +
                "/// thin edge of a tinted slab is. Over all of that, the light the pane\n" +
                "/// catches ([glassLight]) and the hairline round its edge.\n" +
                "vec4 glass(vec2 p) {\n" +
                "  float radius = min(uShape.z, min(uShape.x, uShape.y));\n" +
                "  float d = glassSdf(p, uShape.xy, radius);\n" +
                "  float cover = clamp(0.5 - d * uOptics.w, 0.0, 1.0);\n" +
                "  if (cover <= 0.0) return vec4(0.0);\n" +
                "\n" +
                "  float bevel = max(min(uShape.w, min(uShape.x, uShape.y)), 0.001);\n" +
                "  // 0 across the flat top, 1 on the very edge, and no kink where they meet.\n" +
                "  float lean = 1.0 - clamp(-d / bevel, 0.0, 1.0);\n" +
                "  lean *= lean;\n" +
                "  vec2 n = glassOut(p, uShape.xy, radius);\n" +
                "  vec2 bend = n * uOptics.x * lean;\n" +
                "  // Where the flat looks: nearer the centre than it is, by the lens's power.\n" +
                "  vec2 seen = mix(p / max(uLight.x, 0.01), p, lean);\n" +
                "\n" +
                "  // Five taps in a cross: the soft focus of a thick sheet, and what keeps a\n" +
                "  // squeezed shoulder from shimmering.\n" +
                "  vec3 colour = vec3(0.0);\n" +
                "  for (int i = 0; i < 5; i++) {\n" +
                "    vec2 tap = uOptics.z * vec2(\n" +
                "      float(i == 1) - float(i == 2),\n" +
                "      float(i == 3) - float(i == 4)\n" +
                "    );\n" +
                "    float weight = i == 0 ? 0.4 : 0.15;\n" +
                "    colour.r += weight * glassBackdrop(seen + tap + bend * (1.0 - uOptics.y)).r;\n" +
                "    colour.g += weight * glassBackdrop(seen + tap + bend).g;\n" +
                "    colour.b += weight * glassBackdrop(seen + tap + bend * (1.0 + uOptics.y)).b;\n" +
                "  }\n" +
                "\n" +
                "  colour *= 1.0 - uLight.y * (1.0 - 0.5 * lean);\n" +
                "  colour = min(colour + glassLight(p, -d, bevel), vec3(1.0));\n" +
                "  // The edge itself: a bright hairline all the way round, which is what says\n" +
                "  // where the glass stops.\n" +
                "  colour = mix(colour, vec3(1.0), uLight.w * (1.0 - smoothstep(0.0, 0.16 * bevel, -d)));\n" +
                "  return vec4(colour, cover);\n" +
                "}\n" +
                "// </glass-core>\n" +
                "\n" +
                "void main() {\n" +
                "  // The quad IS the pane's box, so its corner-local coordinates are the\n" +
                "  // pane's space but for the half-extent.\n" +
                "  vec4 pane = glass(vLocal * uShape.xy);\n" +
                "  float a = pane.a;\n" +
                "  if (uCut.x > 0.5) {\n" +
                "    float m = texture(uMask, vCanvas).r;\n" +
                "    float f = max(max(uCut.z, min(fwidth(m), 0.12)), 0.001);\n" +
                "    a *= 1.0 - smoothstep(uCut.y - f, uCut.y + f, m);\n" +
                "  }\n" +
                "  // Premultiplied, as every caption pass writes.\n" +
                "  fragColor = vec4(pane.rgb * a, a);\n" +
                "}\n";
        // glassLamp gives full light within reach of its lamp and none beyond 1.5 times reach,
        // then fades with depth. With depth equal to spread the factor is exp(-0.6 / 0.5), about
        // 0.30, and up to 0.4 spread in it stays 1.
        this.programId = GlUtil.linkProgram(vsSrc, fsSrc);
        this.posAttrib = GLES20.glGetAttribLocation(programId, "aPos");
        this.localAttrib = GLES20.glGetAttribLocation(programId, "aLocal");
        // glassBackdrop maps a pane point to window pixels as uCentre plus uFwd applied to it:
        // with uCentre (200, 300), uFwd (1, 0, 0, 1) and p (10, -5), px is (210, 295).
        this.centreUniform = GLES20.glGetUniformLocation(programId, "uCentre");
        this.fwdUniform = GLES20.glGetUniformLocation(programId, "uFwd");
        // px becomes backdrop UV relative to this rectangle, clamped to 0..1. With uPatch (100,
        // 200, 400, 300), px (210, 295) samples at (0.275, 0.317), and points past the patch
        // sample its edge.
        this.patchUniform = GLES20.glGetUniformLocation(programId, "uPatch");
        // The radius is capped at the smaller half-size. The bevel has the same cap and a floor of
        // 0.001, which keeps -d / bevel finite. Lamps are placed in units of u, twice the smaller
        // half-size, so a half-size of (300, 40) gives u = 80.
        this.shapeUniform = GLES20.glGetUniformLocation(programId, "uShape");
        // cover is 0.5 - d * uOptics.w clamped to 0..1. With w 1, d = -0.5 covers fully, d = 0
        // covers half, and at d = 0.5 glass returns zero early.
        this.opticsUniform = GLES20.glGetUniformLocation(programId, "uOptics");
        // The tint scales the colour by 1 - uLight.y * (1 - 0.5 * lean), so with y 0.4 the flat
        // keeps 0.6 and the very edge 0.8. Lamp light, at most 0.85 * z, is added with the sum
        // capped at 1, and w blends toward white within 0.16 bevel of the edge.
        this.lightUniform = GLES20.glGetUniformLocation(programId, "uLight");
        // glassOut gives a normalised diagonal only in a rounded corner, where p is past both
        // insets. Elsewhere it picks the axis whose inset is exceeded more, so along a straight
        // side the shoulder bends straight outward.
        this.backdropUniform = GLES20.glGetUniformLocation(programId, "uBackdrop");
        // The pane's mask cut uses the same ramp as the box but adds no subject shade.
        this.maskUniform = GLES20.glGetUniformLocation(programId, "uMask");
        this.cutUniform = GLES20.glGetUniformLocation(programId, "uCut");
        this.dataBuffer = ByteBuffer.allocateDirect(8 * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        this.quadBuffer = ByteBuffer.allocateDirect(8 * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        quadBuffer.put(new float[]{-1.0f,
                -1.0f,
                1.0f,
                -1.0f,
                -1.0f,
                1.0f,
                1.0f,
                1.0f});
        quadBuffer.position(0);

    }

    /**
     * Draws one caption box with the box program.
     *
     * @param corners The quad's four corners (strip order), in clip space.
     * @param halfWidth The box's half-width.
     * @param halfHeight The box's half-height.
     * @param radius The corner radius, held between zero and the smaller half-extent.
     * @param stroke The outline's width, or zero for a filled box.
     * @param color The fill colour at the box's left edge, as four floats.
     * @param color2 The fill colour at its right edge, or null for {@code color} at both.
     * @param cutMask The subject mask texture the box is cut by, or 0 for none.
     * @param cutLevel The mask value the cut sits at.
     * @param softness How soft the cut is.
     * @param backdrop The blurred backdrop texture, or 0 for none.
     * @param window The window rectangle the backdrop covers: x, y, width, height.
     */
    public void draw(float[] corners,
            float halfWidth,
            float halfHeight,
            float radius,
            float stroke,
            float[] color,
            float[] color2,
            int cutMask,
            float cutLevel,
            float softness,
            int backdrop,
            float[] window) {
        // corners must hold eight floats. More throws BufferOverflowException, while fewer leave
        // the previous call's values in the tail, which the draw still reads.
        dataBuffer.clear();
        dataBuffer.put(corners).position(0);

        // Uniform calls apply to the program in use, so this must come first.
        GLES20.glUseProgram(programId);

        GLES20.glUniform2f(centreUniform, halfWidth, halfHeight);
        // The corner radius cannot outgrow the box.
        float clampedRadius = MathUtil.clamp(radius, 0.0f, Math.min(halfWidth, halfHeight));

        // The radius is clamped between 0 and the smaller half-extent: 50 on a box of half-size
        // (100, 40) becomes 40, and -5 becomes 0.
        GLES20.glUniform1f(fwdUniform, clampedRadius);
        GLES20.glUniform1f(patchUniform, stroke);

        // Colours go in straight, not premultiplied, because the shader multiplies rgb by the
        // final alpha.
        GLES20.glUniform4f(shapeUniform, color[0], color[1], color[2], color[3] * 1.0f);
        // A null color2 repeats color, which makes the fill flat.
        float[] endColor = color2 == null ? color : color2;
        GLES20.glUniform4f(opticsUniform, endColor[0], endColor[1], endColor[2], endColor[3] * 1.0f);

        // GL_TEXTURE0 + 1 is unit 1, which uMask is pointed at below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cutMask);
        GLES20.glUniform1i(lightUniform, 1);
        // A mask id of 0 writes 0 to uCut.x, below the shader's 0.5 threshold, so there is no cut
        // and cutLevel and softness have no effect.
        float cutOn = cutMask == 0 ? 0.0f : 1.0f;
        GLES20.glUniform3f(backdropUniform, cutOn, cutLevel, softness);

        // GL_TEXTURE1 + 1 is unit 2, the unit uBackdrop is pointed at.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + 1);
        // The rectangle only counts when there is a backdrop for it to place.
        float[] patch = backdrop != 0 ? window : null;
        // With no backdrop, 0 is bound and window is never read, so it may be null. With a
        // backdrop, window must hold four floats.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, patch != null ? backdrop : 0);
        GLES20.glUniform1i(maskUniform, 2);
        float patchX = patch == null ? 0.0f : patch[0];
        float patchY = patch == null ? 0.0f : patch[1];
        float patchWidth = patch == null ? 0.0f : patch[2];
        float patchHeight = patch == null ? 0.0f : patch[3];
        // Zero width with no backdrop fails the shader's uPatch.z > 0 test, so the gradient colour
        // is used.
        GLES20.glUniform4f(cutUniform, patchX, patchY, patchWidth, patchHeight);

        // Makes unit 0 active again, so texture binds after draw land on unit 0 rather than unit
        // 2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        quadBuffer.position(0);
        GLES20.glEnableVertexAttribArray(posAttrib);
        // A stride of 0 means tightly packed pairs of two floats per vertex, read from
        // dataBuffer's position 0.
        GLES20.glVertexAttribPointer(posAttrib, 2, GLES20.GL_FLOAT, false, 0, dataBuffer);

        GLES20.glEnableVertexAttribArray(localAttrib);
        GLES20.glVertexAttribPointer(localAttrib, 2, GLES20.GL_FLOAT, false, 0, quadBuffer);

        // Four vertices as a strip make the quad's two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disables both arrays so a later draw does not read these client-side buffers.
        GLES20.glDisableVertexAttribArray(posAttrib);
        GLES20.glDisableVertexAttribArray(localAttrib);
    }
}
