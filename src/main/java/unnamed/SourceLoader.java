/*
 * Lifecycle of a media source: start, poll progress into a ProgressHolder, list decoder names by
 * integer key, release.
 */
package unnamed;

import androidx.media3.transformer.ProgressHolder;

import com.google.common.collect.ImmutableMap;

public interface SourceLoader {
    ImmutableMap<Integer, String> getDecoderNames();

    int getProgress(ProgressHolder progressHolder);

    void release();

    void start();
}
