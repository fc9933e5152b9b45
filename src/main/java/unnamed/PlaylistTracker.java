/*
 * Tracks a stream's playlists. It keeps a PlaylistState per url, the media playlists in play, and
 * error listeners. Listeners sit in a copy-on-write list, so they can be iterated while one
 * unregisters. A failure that ends loading for good is held in fatalError.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the playlists of a stream by url, the media playlists in play, and the listeners told of
 * load errors. fatalError is set once loading has failed for good.
 */
public final class PlaylistTracker {
    public final HashMap<Uri, PlaylistState> playlists = new HashMap<>();
    public final ArrayList<PlaylistInfo> mediaPlaylists = new ArrayList<>();
    public final List<PlaylistErrorListener> listeners = new CopyOnWriteArrayList<>();
    public final LoadErrorHandlingPolicy loadErrorPolicy;
    public IOException fatalError;

    public PlaylistTracker(LoadErrorHandlingPolicy loadErrorPolicy) {
        this.loadErrorPolicy = loadErrorPolicy;
    }

    /** Whether the playlist's own url is excluded at nowMs. */
    public boolean isExcluded(PlaylistInfo playlist, long nowMs) {
        // Looks up the playlist's own state, then its own url within that state's entries; no
        // state or no entry means not excluded.
        PlaylistState state = playlists.get(playlist.uri);
        PlaylistEntry entry = state == null ? null : state.entries.get(playlist.uri);
        // Inclusive, as in PlaylistState: nowMs equal to excludeUntilMs still counts as excluded.
        return entry != null && nowMs <= entry.excludeUntilMs;
    }
}
