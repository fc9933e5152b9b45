/*
 * Runs the GL preview, export and still paths on the test device's GL, and reads what was drawn
 * from the uniforms each draw sets rather than from pixels. uniforms2f, kept by TestDevice, and
 * uniforms4f, kept here, are filled by the engine's render threads and cleared before each test
 * and each probe. drawAt seeks the paused preview and settle waits until the lists stop growing,
 * so drew then sees only that frame's uniforms. timeline builds the JSON that the reel calls take,
 * made of still clips of one 64x32 picture.
 */
package unnamed;

import android.opengl.GLES20;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The GL previews, exports and stills, drawn through the test device's GL (which records the
 * uniforms each draw sets) and its encoder (which fails at the end of input).
 */
@Config(shadows = {TestDevice.Encoder.class, ReelGlTest.Gl.class})
public class ReelGlTest extends ReelEngineCase {
    /** The glUniform4f calls made: location, x, y, z, w. */
    static final List<float[]> uniforms4f = new CopyOnWriteArrayList<>();
    /** A fragment shader given as source, which the shader loader takes as it is. */
    private static final String SHADER = "#version 300 es\nvoid main() {}\n";
    // Path of the 64x32 PNG written in device(), the source of every still clip.
    private String picture;

    /** The test device's GL that also records the four-component uniforms. */
    @Implements(GLES20.class)
    public static class Gl extends TestDevice.Gl {
        /**
         * The location is recorded first, so drew compares values from index 1.
         */
        @Implementation
        protected static void glUniform4f(int location, float x, float y, float z, float w) {
            uniforms4f.add(new float[] {location, x, y, z, w});
        }
    }

    @Before
    public void device() throws Exception {
        // The EGL none handles are set before any preview or export builds a context.
        feedEgl();
        // Both lists are static and outlive a test, so they are emptied here.
        TestDevice.uniforms2f.clear();
        uniforms4f.clear();
        File file = File.createTempFile("wide", ".png");
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", file);
        picture = file.getPath();
    }

    /** A 64x32 timeline of still clips of the picture, each with its own extra clip JSON. */
    private String timeline(int fps, long clipMs, String... extras) {
        StringBuilder clips = new StringBuilder();
        // Clips are joined with commas. Each extra is raw JSON placed after displayMs, so it must
        // begin with a comma, and "" adds nothing.
        for (String extra : extras) {
            clips.append(clips.length() > 0 ? "," : "").append("{\"isVideo\":false,\"source\":\"").append(picture)
                    .append("\",\"displayMs\":").append(clipMs).append(extra).append('}');
        }
        return "{\"width\":64,\"height\":32,\"fps\":" + fps + ",\"clips\":[" + clips + "]}";
    }

    private static String relight(double gain, double rim) {
        // One light of power 1, with the given gain and rim.
        return "{\"gain\":" + gain + ",\"rim\":" + rim + ",\"lights\":[{\"power\":1}]}";
    }

    /** Seeks the paused reel preview to ms and waits for the frame it draws there, and that frame alone. */
    private void drawAt(long ms) throws Exception {
        // Lets any frame still being drawn finish, so its uniforms do not land after the clear.
        settle();
        TestDevice.uniforms2f.clear();
        uniforms4f.clear();
        // The seek answers null at once; the frame is drawn afterwards on the render thread.
        assertNull(call("glPreviewSeek", Map.of("ms", ms)));
        // Up to 3 s for the first four-component uniform, the sign that the seeked frame has
        // begun.
        for (int i = 0; i < 300 && uniforms4f.isEmpty(); i++) Thread.sleep(10);
        settle();
    }

    /** Waits until no uniform has been set for 200 ms: the frame being drawn is done. */
    private static void settle() throws InterruptedException {
        // seen starts at -1, so the loop records the count, sleeps 200 ms and goes on until a
        // sleep passes with no change.
        for (int seen = -1; seen != TestDevice.uniforms2f.size() + uniforms4f.size(); Thread.sleep(200)) {
            seen = TestDevice.uniforms2f.size() + uniforms4f.size();
        }
    }

    /** Whether a uniform of these values (two or four) was set since the lists were cleared. */
    private static boolean drew(float... values) {
        // Two values search uniforms2f and any other count searches uniforms4f; index 0 holds the
        // location.
        for (float[] set : values.length == 2 ? TestDevice.uniforms2f : uniforms4f) {
            boolean same = true;
            // Matched within 1e-6, so float rounding does not break a match.
            for (int i = 0; i < values.length; i++) same &= Math.abs(set[i + 1] - values[i]) < 1e-6f;
            if (same) return true;
        }
        return false;
    }

    @Test
    public void reelPreviewRelightOverridesFallBackToEachClipsOwnShading() throws Exception {
        // Two 1 s clips at 30 fps, the first relit at gain 0.7 and rim 0.3, the second at 0.6 and
        // 0.5.
        call("startGlReelPreview", Map.of("timeline", timeline(30, 1000,
                ",\"relight\":" + relight(0.7, 0.3), ",\"relight\":" + relight(0.6, 0.5))));
        // The relight pass's look uniform: gain, rim, no shadow, the frame's aspect 64/32.
        assertEquals(true, call("glPreviewSetRelight", Map.of("relight", "[" + relight(0.2, 0.4) + "]")));
        drawAt(200);
        assertTrue(drew(0.2f, 0.4f, 0f, 2f));
        // At 1200 ms clip 1 is past the list's one entry, so it draws its own 0.6 and 0.5.
        drawAt(1200);
        assertTrue(drew(0.6f, 0.5f, 0f, 2f));
        // An empty string clears the overrides, and clip 0 falls back to its own 0.7 and 0.3.
        assertEquals(true, call("glPreviewSetRelight", Map.of("relight", "")));
        drawAt(300);
        assertTrue(drew(0.7f, 0.3f, 0f, 2f));
        // The render loop must not have logged a failure under the ReelEngine tag.
        assertFalse(ShadowLog.getLogsForTag("ReelEngine").stream().anyMatch(l -> l.msg.equals("gl reel preview loop failed")));
    }

    @Test
    public void reelPreviewMovesAndDrawsTheEffectsAndMotionItIsGiven() throws Exception {
        call("startGlReelPreview", Map.of("timeline", timeline(30, 1000, "", "")));
        // 5000 ms lies past the 2 s reel, so the position is clamped to its end, 2000.
        drawAt(5000);
        assertEquals(2000L, call("glPreviewPosition", null));
        // Paused it stays; playing it moves with the clock from where play started.
        long[] positions = new long[3];
        drawAt(500);
        for (int i = 0; i < 3; i++) {
            // idleFor moves the main looper's clock on 300 ms. The first round plays, and the
            // later rounds pause.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            positions[i] = (Long) call("glPreviewPosition", null);
            call(i == 0 ? "glPreviewPlay" : "glPreviewPause", null);
        }
        // 500 when play starts, 800 after 300 ms of play, and still 800 after 300 ms paused.
        assertArrayEquals(new long[] {500, 800, 800}, positions);
        // Motion moves the first clip only; an effect grades through the texel-size uniform.
        assertEquals(true, call("glPreviewSetMotion", Map.of("motion", List.of(List.of(List.of(0, 0, 0.25, -0.5))))));
        // The effect lasts until 500000 us, which is 0.5 s.
        assertEquals(true, call("glPreviewSetEffect", Map.of("effects", "[{\"shiftPx\":[1,2,3,4],\"toUs\":500000}]")));
        drawAt(300);
        // At 300 ms both the move and the texel size of the 64x32 frame (1/64, 1/32) are drawn.
        assertTrue(drew(0.25f, -0.5f) && drew(1 / 64f, 1 / 32f));
        drawAt(1300);
        // At 1300 ms, in clip 1 and past the effect's end, neither is drawn.
        assertFalse(drew(0.25f, -0.5f) || drew(1 / 64f, 1 / 32f));
        // clipEffects gives clip 0 no effect and clip 1 a shift, so the grade draws at 1300 ms and
        // not at 300 ms.
        assertEquals(true, call("glPreviewSetEffect", Map.of("clipEffects", "[null,{\"shiftPx\":[1,2,3,4]}]")));
        drawAt(1300);
        assertTrue(drew(1 / 64f, 1 / 32f));
        drawAt(300);
        assertFalse(drew(1 / 64f, 1 / 32f));
    }

    /** Whether the transition preview draws at its 40x20 size within 3 s, after the frame in flight. */
    private static boolean transitionDraws() throws InterruptedException {
        // 1.5 s lets the frame in flight finish before the clear, so only later draws count.
        Thread.sleep(1500);
        TestDevice.uniforms2f.clear();
        // The preview's 40x20 size is set as a two-float uniform on each draw.
        for (int i = 0; i < 300 && !drew(40f, 20f); i++) Thread.sleep(10);
        return drew(40f, 20f);
    }

    @Test
    public void transitionPreviewPlaysPausesAndStopsOnItsOwnTexture() throws Exception {
        Object texture = call("startGlPreview", Map.of("fromUri", video(320, 240, 0), "toUri", video(320, 240, 0),
                "shader", SHADER, "width", 40, "height", 20));
        // Waits for the first draw before pausing.
        for (int i = 0; i < 300 && !drew(40f, 20f); i++) Thread.sleep(10);
        call("glPreviewPause", null);
        assertFalse(transitionDraws());
        call("glPreviewPlay", null);
        assertTrue(transitionDraws());
        // Any other texture id, here one more than the real one, leaves the preview running.
        call("stopGlPreview", Map.of("textureId", ((Number) texture).longValue() + 1));
        assertTrue(transitionDraws());
        // The id that startGlPreview returned stops it.
        call("stopGlPreview", Map.of("textureId", texture));
        assertFalse(transitionDraws());
    }

    @Test
    public void exportsDrawEveryFrameUntilTheEncoderStopsThem() throws Exception {
        // 100 ms clips overlapping by 50 ms at 20 fps: frames at 0, 50 and 100 ms.
        assertEquals("error GL_EXPORT", call("exportGlTransition", Map.of("fromUri", video(320, 240, 0), "toUri",
                video(320, 240, 0), "shader", SHADER, "width", 40, "height", 20, "fromDurationMs", 100,
                "toDurationMs", 100, "transitionMs", 50, "fps", 20)));
        // The test device's encoder fails at the end of input, so the export answers GL_EXPORT
        // with this message.
        assertEquals("IllegalStateException: no encoder runs here", errorMessage);
        // Three draws at 40x20, one for each frame at 0, 50 and 100 ms, came before the encoder
        // stopped the export.
        assertEquals(3, TestDevice.uniforms2f.stream().filter(u -> u[1] == 40f && u[2] == 20f).count());
        TestDevice.uniforms2f.clear();
        // Two 100 ms clips at 20 fps make two frames each, each clip with its own motion.
        assertEquals("error GL_REEL_EXPORT", call("exportGlReel", Map.of("timeline",
                timeline(20, 100, ",\"motion\":[[0,0,0.1,0.2]]", ",\"motion\":[[0,0,0.3,0.4]]"))));
        assertTrue(errorMessage, errorMessage.startsWith("IllegalStateException: no encoder on this device can write 64x32"));
        float[][] moves = TestDevice.uniforms2f.stream().map(u -> new float[] {u[1], u[2]}).toArray(float[][]::new);
        // The motions are drawn in clip order, two frames per clip: (0.1, 0.2) twice, then (0.3,
        // 0.4) twice.
        assertArrayEquals(new float[][] {{0.1f, 0.2f}, {0.1f, 0.2f}, {0.3f, 0.4f}, {0.3f, 0.4f}}, moves);
    }

    @Test
    public void cancelGlExportStopsTheRunningReelExport() throws Exception {
        TestDevice.uniforms2f.clear();
        // A 100000 ms clip at 20 fps is 2000 frames, long enough for the cancel to arrive
        // mid-export.
        List<Object> replies = send("exportGlReel", Map.of("timeline", timeline(20, 100_000, ",\"motion\":[[0,0,0.1,0.2]]")));
        while (TestDevice.uniforms2f.isEmpty() && replies.isEmpty()) Thread.sleep(10);
        // cancelGlExport answers null at once; the export then answers with its own cancelled
        // code.
        assertNull(call("cancelGlExport", null));
        assertEquals("error GL_REEL_EXPORT_CANCELLED", await(replies));
        assertEquals("export cancelled", errorMessage);
        // Fewer than 2000 draws: the export stopped before its last frame.
        assertTrue(TestDevice.uniforms2f.size() < 2000);
    }

    @Test
    public void transitionStillIsDrawnAtItsSizeWithTheRowItIsGiven() throws Exception {
        String still = (String) call("renderTransitionStill", Map.of("fromUri", picture, "toUri", picture,
                "shader", SHADER, "width", 40, "height", 20, "progress", 0.25));
        // The reply is the path of the written image.
        BufferedImage image = ImageIO.read(new File(still));
        assertEquals(List.of(40, 20), List.of(image.getWidth(), image.getHeight()));
        assertTrue(drew(40f, 20f));
        Float[] row = new Float[66];
        // 66 values 0, 0.125, … up to 65 / 8 = 8.125.
        for (int i = 0; i < row.length; i++) row[i] = i / 8f;
        call("renderTransitionStill", Map.of("fromUri", picture, "toUri", picture, "shader", SHADER,
                "width", 40, "height", 20, "premiereRow", List.of(row)));
        // Entries 4..7 of the row, 4 / 8 to 7 / 8, were drawn together as one four-component
        // uniform.
        assertTrue(drew(0.5f, 0.625f, 0.75f, 0.875f));
    }
}
