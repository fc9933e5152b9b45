/*
 * Three lookups keyed by a media3 Format: whether it is handled, its support mode, and a new
 * CueParser for it.
 */
package unnamed;

import androidx.media3.common.Format;

/**
 * Picks a CueParser for a subtitle format (media3's SubtitleParser.Factory role, in this
 * package's CueParser form).
 */
public interface SubtitleFactory {
    boolean supportsFormat(Format format);

    /** 1 when new cues merge with the shown ones, 2 when they replace them. */
    int getSubtitleSupport(Format format);

    CueParser createSubtitleDecoder(Format format);
}
