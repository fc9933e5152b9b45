/*
 * Describes one media track by its MediaFormat, its track object and its MIME type.
 */
package unnamed;

import android.media.MediaFormat;

public interface MediaTrackInfo {
    MediaFormat getFormat();

    MediaTrack getTrack();

    String getMimeType();
}
