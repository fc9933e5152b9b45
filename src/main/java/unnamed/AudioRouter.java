/*
 * Groups the audio manager with the set of attached input devices, so device tracking and routing
 * share one holder.
 */
package unnamed;

import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The audio input devices currently attached (AudioDeviceInfo), kept up to date by an
 * {@link AudioDeviceListener}, and the audio manager that routes recording to them.
 */
public final class AudioRouter {
    public final AudioManager audioManager;
    public final Set devices = new HashSet();

    public AudioRouter(AudioManager audioManager) {
        this.audioManager = audioManager;
    }
}
