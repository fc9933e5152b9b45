/*
 * A per-url playlist record with exclusion entries keyed by uri. excludePlaylist creates an entry
 * on first use and always overwrites its end time.
 */
package unnamed;

import android.net.Uri;
import android.os.SystemClock;

import java.util.HashMap;

/** What a tracker knows of one playlist url: the playlist loaded from it and its exclusions. */
public final class PlaylistState {
    public final PlaylistInfo playlist;
    public final HashMap<Uri, PlaylistEntry> entries = new HashMap<>();

    public PlaylistState(PlaylistInfo playlist) {
        this.playlist = playlist;
    }

    /**
     * Excludes uri for durationMs from now. Returns true when it was not excluded before, false
     * when this only moves an exclusion still running.
     */
    public static boolean excludePlaylist(PlaylistState state, Uri uri, long durationMs) {
        long now = SystemClock.elapsedRealtime();
        PlaylistEntry entry = state.entries.get(uri);
        // The check is inclusive: when now equals excludeUntilMs the url still counts as excluded.
        // Example: with an end of 1000 and now 1000, the call extends the exclusion and returns
        // false.
        boolean wasExcluded = entry != null && now <= entry.excludeUntilMs;
        if (entry == null) {
            entry = new PlaylistEntry();
            state.entries.put(uri, entry);
        }
        entry.excludeUntilMs = now + durationMs;
        return !wasExcluded;
    }
}
