/*
 * Single callback taking the media3 CueGroup that should now be displayed.
 */
package unnamed;

import androidx.media3.common.text.CueGroup;

/** Receives the subtitle cues to show from now on. */
public interface SubtitleSink {
    void onSubtitles(CueGroup cues);
}
