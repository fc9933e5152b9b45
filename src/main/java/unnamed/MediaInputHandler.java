/*
 * Feeds an input into a MediaExtractor, which may throw IOException, or into a
 * MediaMetadataRetriever.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public interface MediaInputHandler {
    void extractTo(MediaExtractor extractorInstance, Object input) throws IOException;

    void applyMetadata(MediaMetadataRetriever metadataRetriever, Object input);
}
