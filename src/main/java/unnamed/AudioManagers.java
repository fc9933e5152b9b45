/*
 * Looks up AudioManager through the application context, so the lookup is not tied to a
 * shorter-lived context.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/** Reaches the system's AudioManager. */
public final class AudioManagers {
    private AudioManagers() {
    }

    public static AudioManager get(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
