/*
 * The Runnable::run executor adds no thread switch: each update callback runs on the thread the
 * platform uses to deliver it.
 */
package unnamed;

import android.media.LoudnessCodecController;

/** Creates the platform loudness controller for an audio session; updates are handled on the calling thread. */
public final class LoudnessCompat {
    private LoudnessCompat() {
    }

    public static LoudnessCodecController createController(int sessionId, LoudnessCodecController.OnLoudnessCodecUpdateListener listener) {
        return LoudnessCodecController.create(sessionId, Runnable::run, listener);
    }
}
