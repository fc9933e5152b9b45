/*
 * Player listener for the composition preview that reacts only to playback errors, logging each
 * through Sentry's logcat adapter under the ReelEngine tag with the error code name and the
 * exception.
 */
package unnamed;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

/**
 * Watches the composition preview player. The preview has no call waiting on it, so a playback
 * error is only logged; the Dart side sees the texture stop updating.
 */
public final class PreviewListener implements Player.Listener {
    @Override
    public void onPlayerError(PlaybackException error) {
        io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "preview playback failed: "
                + error.getErrorCodeName(), error);
    }
}
