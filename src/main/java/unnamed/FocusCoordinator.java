/*
 * Tracks one player's audio focus and turns the focus state into a volume multiplier pushed to the
 * PlayerControl. setFocusState acts only when the state changes, and calls the player only when
 * the multiplier itself changes.
 */
package unnamed;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Holds the player's audio focus state: 0 not requested, 1 no focus, 2 focus held, 3 lost for a
 * while, 4 lost for a while with ducking allowed (volume at a fifth).
 */
public final class FocusCoordinator {
    public static final float VOLUME_MULTIPLIER_DUCK = 0.2f;
    public static final float VOLUME_MULTIPLIER_DEFAULT = 1.0f;

    public final AudioManager audioManager;
    public PlayerControl playerControl;
    public ContentAudioAttributes audioAttributes;
    public AudioFocusRequest focusRequest;
    public int focusState;
    public float volumeMultiplier = VOLUME_MULTIPLIER_DEFAULT;

    public FocusCoordinator(AudioManager audioManager, PlayerControl playerControl) {
        this.audioManager = audioManager;
        this.playerControl = playerControl;
    }

    public void setFocusState(int focusState) {
        if (this.focusState == focusState) {
            return;
        }
        this.focusState = focusState;
        // Only ducking lowers the volume. For example, going from state 2 to 3 keeps 1.0 and calls
        // nothing, while going from 2 to 4 sends 0.2.
        float multiplier = focusState == 4 ? VOLUME_MULTIPLIER_DUCK : VOLUME_MULTIPLIER_DEFAULT;
        if (this.volumeMultiplier == multiplier) {
            return;
        }
        this.volumeMultiplier = multiplier;
        if (this.playerControl != null) {
            this.playerControl.setVolumeMultiplier(multiplier);
        }
    }

    /** Gives the focus back if it is held or only lost for a while. */
    public void abandonFocus() {
        // States 0 and 1 hold no focus, so there is nothing to give back.
        if (this.focusState == 0 || this.focusState == 1) {
            return;
        }
        // Without a stored request nothing is abandoned, and focusState is left unchanged either
        // way.
        if (this.focusRequest != null) {
            this.audioManager.abandonAudioFocusRequest(this.focusRequest);
        }
    }
}
