/*
 * Sets the spatialization options added in API 32 on an audio attributes builder; callers must
 * invoke it only on API 32 or later, where these builder methods exist.
 */
package unnamed;

import android.media.AudioAttributes;

/**
 * Audio attribute settings that exist from API 32 on: automatic spatialization, content not
 * already spatialized.
 */
public final class AudioApi32 {
    private AudioApi32() {
    }

    public static void applyOptions(AudioAttributes.Builder builder) {
        builder.setSpatializationBehavior(AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO);
    }

    public static void applyExtras(AudioAttributes.Builder builder) {
        builder.setIsContentSpatialized(false);
    }
}
