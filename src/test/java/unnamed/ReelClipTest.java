/*
 * Checks the window each clip job draws for every output frame by reading the two-float uniforms
 * that the test device records, then checks that cancelling a long job stops it early.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Frame clips and stabilisation: each output frame draws a window of the source, set by its scale
 * and offset uniforms; the test's encoder ends each job at the end of input.
 */
@Config(shadows = {TestDevice.Encoder.class, TestDevice.Gl.class})
public class ReelClipTest extends ReelEngineCase {
    private String source;

    @Before
    public void device() throws Exception {
        // Each test starts with an empty record of uniforms and a fresh 1920x1080 source video.
        feedEgl();
        TestDevice.uniforms2f.clear();
        source = video(1920, 1080, 0);
    }

    /** Each frame's window scale and offset, in drawing order. */
    private static void assertWindows(float[]... expected) {
        // Every frame records two entries, scale then offset, so the expected arrays alternate the
        // same way; elements 1 and 2 of each record hold the pair.
        assertEquals(expected.length, TestDevice.uniforms2f.size());
        for (int i = 0; i < expected.length; i++) {
            float[] drawn = TestDevice.uniforms2f.get(i);
            assertArrayEquals(expected[i], new float[] {drawn[1], drawn[2]}, 1e-4f);
        }
    }

    @Test
    public void stabiliserZoomsEnoughToShiftEachFrameByItsWholeOffset() throws Exception {
        assertEquals("error STABILIZE", call("stabilizeClip", Map.of("source", source, "output", source + ".steady.mp4",
                "rows", List.of(List.of(0.1, 0.0), List.of(-0.05, 0.02)))));
        // The largest offset, 0.1, needs a zoom of 1.25: a window of 0.8 leaves 0.1 on each side.
        assertWindows(new float[] {0.8f, 0.8f}, new float[] {0.1f, 0f}, new float[] {0.8f, 0.8f}, new float[] {-0.05f, 0.02f});
    }

    @Test
    public void frameClipCoversTheTargetShapeAndKeepsTheWindowInside() throws Exception {
        assertEquals("error FRAME_CLIP", call("frameClip", Map.of("source", source, "output", source + ".tall.mp4",
                "rows", List.of(List.of(0.5, 0.0), List.of(0.0, 0.1, 2.0)))));
        // A 1080x1920 window of a 1920x1080 frame is 0.3164 of its width; an offset stops at the edge.
        float cover = (9 / 16f) / (16 / 9f);
        // The first row asks for a 0.5 shift, but it is held at (1 - 0.3164) / 2 = 0.3418. The
        // second row's third value, 2.0, halves the window to cover / 2 by 0.5, which leaves room
        // for its 0.1 offset.
        assertWindows(new float[] {cover, 1f}, new float[] {(1 - cover) / 2, 0f},
                new float[] {cover / 2, 0.5f}, new float[] {0f, 0.1f});
    }

    @Test
    public void cancelsStopTheRunningJob() throws Exception {
        List<List<Double>> rows = new ArrayList<>();
        for (int i = 0; i < 200; i++) rows.add(List.of(0.0, 0.0));
        String[][] jobs = {{"frameClip", "cancelFrameClip", "error FRAME_CLIP"}, {"stabilizeClip", "cancelStabilize", "error STABILIZE"}};
        for (String[] job : jobs) {
            TestDevice.uniforms2f.clear();
            // send returns at once; the loop then waits until the job has drawn a frame or
            // answered, so the cancel reaches a job that has started.
            List<Object> replies = send(job[0], Map.of("source", source, "output", source + ".out.mp4", "rows", rows));
            while (TestDevice.uniforms2f.isEmpty() && replies.isEmpty()) Thread.sleep(10);
            assertNull(call(job[1], null));
            assertEquals(job[2], await(replies));
            assertTrue(errorMessage, errorMessage.startsWith("CancelledException"));
            // Each frame makes two records, so fewer than 400 means not all 200 frames were drawn.
            assertTrue(TestDevice.uniforms2f.size() < 2 * rows.size());
        }
    }
}
