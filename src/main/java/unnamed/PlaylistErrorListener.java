/*
 * The LoadErrorInfo comes from Media3's LoadErrorHandlingPolicy; forced arrives alongside it as
 * given.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.LoadErrorInfo;

/** Told when loading a playlist fails; unregister takes it off the tracker's listeners. */
public interface PlaylistErrorListener {
    /** Returns whether the failing playlist was excluded. */
    boolean onPlaylistError(Uri uri, LoadErrorInfo info, boolean forced);

    void unregister();
}
