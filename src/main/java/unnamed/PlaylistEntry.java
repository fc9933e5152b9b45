/*
 * excludeUntilMs stays zero until PlaylistState.excludePlaylist sets it.
 */
package unnamed;

/** One playlist url's exclusion: excluded up to and including excludeUntilMs (elapsed realtime). */
public final class PlaylistEntry {
    public long excludeUntilMs;
}
