/*
 * Receives video-size changes; the empty default lets an implementer skip this event.
 */
package unnamed;

import androidx.media3.common.VideoSize;

/** Told of a video output's events; each method does nothing unless overridden. */
public interface Listener {
    default void onVideoSizeChanged(VideoSize videoSize) {
    }
}
