/*
 * Finds the largest shake offset in the rows, derives one zoom factor for the whole clip, and
 * hands the rendering to FrameClipper, returning the output path once it finishes.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Renders a steadied clip at the source's size. Rows hold one entry per output frame at rowsFps:
 * the x and y offset (fractions of the frame, from the centre) that cancels that frame's shake, as
 * worked out by the caller. The whole clip is zoomed by the largest offset so that no shifted
 * frame shows an edge (at most 1.25x); output frame i shows the source at
 * trimStartSec + i / rowsFps * speed seconds.
 */
public final class Stabilizer {
    /** Set to stop the running stabilisation; cleared when a new one starts. */
    public static volatile boolean cancelled;

    private Stabilizer() {
    }

    public static String stabilize(Context context, String source, String output, List<float[]> rows, double rowsFps,
            double trimStartSec, double speed, ProgressCallback progress) {
        // Cleared on entry, so a cancel counts only once this call has started.
        cancelled = false;
        double largest = 0.0;
        for (float[] row : rows) {
            // Only the first two values of each row count; a shorter row adds what it has.
            for (int i = 0; i < Math.min(2, row.length); i++) largest = Math.max(largest, Math.abs(row[i]));
        }
        // A zoom z leaves (1 - 1 / z) / 2 of the frame on each side, room for the largest offset.
        double zoom = 1.0 / Math.max(0.8, 1.0 - 2.0 * largest);
        FrameClipper.render(context, source, output, rows, rowsFps, trimStartSec, speed, 0, 0, zoom, true, progress);
        return output;
    }
}
