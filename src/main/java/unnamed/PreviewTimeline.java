/*
 * Immutable value holding a timeline as the UI describes it: the clip list, the transition name,
 * its length in milliseconds, and the output width and height.
 */
package unnamed;

import java.util.List;

/**
 * A preview or export timeline from the UI: its clips (ReelClip) played in order, the transition
 * between them by name and its length, and the output size.
 */
public final class PreviewTimeline {
    /**
     * Stored as given and not copied, so later changes the caller makes to the list show through.
     */
    public final List clips;
    public final String transition;
    public final long durationMs;
    public final int width;
    public final int height;

    public PreviewTimeline(List clips, String transition, long durationMs, int width, int height) {
        this.clips = clips;
        this.transition = transition;
        this.durationMs = durationMs;
        this.width = width;
        this.height = height;
    }
}
