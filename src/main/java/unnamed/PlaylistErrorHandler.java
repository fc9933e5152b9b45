/*
 * Reacts to a failed playlist load by counting how many variant and media playlists are currently
 * excluded, asking the load error policy for a fallback, and excluding the failed playlist for the
 * chosen time. It reads and updates the PlaylistTracker that owns it. Once the tracker has a fatal
 * error the handler returns false without doing anything.
 */
package unnamed;

import android.net.Uri;
import android.os.SystemClock;

import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.FallbackOptions;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.FallbackSelection;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy.LoadErrorInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

public final class PlaylistErrorHandler implements PlaylistErrorListener {
   public final PlaylistTracker owner;

   public PlaylistErrorHandler(PlaylistTracker owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onPlaylistError(Uri uri, LoadErrorInfo info, boolean forced) {
      PlaylistTracker tracker = this.owner;
      HashMap playlists = tracker.playlists;
      // A stored fatal error disables all exclusion.
      if (tracker.fatalError == null) {
         long now = SystemClock.elapsedRealtime();
         PlaylistState state = (PlaylistState)playlists.get(uri);
         // Throws NullPointerException if the failing uri has no state.
         state.getClass();
         PlaylistInfo playlist = state.playlist;
         int variantCount = playlist.variants.size();
         // Iterates an immutable copy of the variant URIs; URIs without a state are not counted.
         Iterator iterator = com.google.common.collect.ImmutableList.copyOf(playlist.variants.values()).iterator();
         int excludedVariants = 0;

         while(iterator.hasNext()) {
            Uri variantUri = (Uri)iterator.next();
            PlaylistState variantState = (PlaylistState)playlists.get(variantUri);
            if (variantState != null) {
               PlaylistEntry entry = (PlaylistEntry)FormatUtil.lookup(variantState.entries, variantUri, variantUri);
               entry.getClass();
               // Still excluded while now has not passed excludeUntilMs; equality counts as
               // excluded.
               if (now <= entry.excludeUntilMs) {
                  ++excludedVariants;
               }
            }
         }

         int mediaCount = tracker.mediaPlaylists.size();
         ListIterator cursor = tracker.mediaPlaylists.listIterator(0);
         int excludedMedia = 0;

         while(cursor.hasNext()) {
            if (tracker.isExcluded((PlaylistInfo)cursor.next(), now)) {
               ++excludedMedia;
            }
         }

         // Totals and excluded counts for both groups, in the order the policy's FallbackOptions
         // takes them.
         FallbackOptions stats = new FallbackOptions(variantCount, excludedVariants, mediaCount, excludedMedia);
         tracker.loadErrorPolicy.getClass();
         // A null selection means no fallback, and the method returns false.
         FallbackSelection exclusion = tracker.loadErrorPolicy.getFallbackSelectionFor(stats, info);
         if (exclusion != null) {
            PlaylistState failedState = (PlaylistState)playlists.get(uri);
            if (failedState != null) {
               // Excludes the failed playlist for the policy's duration and returns the outcome of
               // that exclusion.
               return PlaylistState.excludePlaylist(failedState, uri, exclusion.exclusionDurationMs);
            }
         }
      }

      return false;
   }

   @Override
   public final void unregister() {
      // Removes this handler from the tracker's listeners so no further errors reach it.
      this.owner.listeners.remove(this);
   }
}
