/*
 * Wraps a media3 timeline so every window it reports carries the given media item, while other
 * queries go to the wrapped timeline through the base class.
 */
package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;

/** A timeline shown with another media item in its window; timeline is the one it wraps. */
public final class ForwardingTimeline extends androidx.media3.exoplayer.source.ForwardingTimeline {
    public final Timeline timeline;
    public final MediaItem mediaItem;

    public ForwardingTimeline(Timeline timeline, MediaItem mediaItem) {
        super(timeline);
        this.timeline = timeline;
        this.mediaItem = mediaItem;
    }

    @Override
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
        // This is set after the wrapped fill, because filling the window sets its item as well.
        window.mediaItem = mediaItem;
        return window;
    }
}
