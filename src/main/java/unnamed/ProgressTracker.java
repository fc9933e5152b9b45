/*
 * Turns a Transformer's polled percentage into fraction callbacks, firing only when the percentage
 * differs from the last one reported.
 */
package unnamed;

import androidx.media3.transformer.ProgressHolder;
import androidx.media3.transformer.Transformer;

/** Polled on the transformer's thread: reports its progress, as a fraction, when it changes. */
public final class ProgressTracker {
    private final ProgressHolder holder = new ProgressHolder();
    /**
     * -1 never equals a real percentage, so the first available reading is always reported.
     */
    private int lastPercent = -1;

    public void poll(Transformer transformer, ProgressCallback progress) {
        if (transformer == null || transformer.getProgress(holder) != Transformer.PROGRESS_STATE_AVAILABLE) {
            return;
        }
        if (holder.progress != lastPercent) {
            lastPercent = holder.progress;
            // For example, percent 45 is reported as 0.45.
            progress.invoke(lastPercent / 100.0d);
        }
    }
}
