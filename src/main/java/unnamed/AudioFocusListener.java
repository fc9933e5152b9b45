/*
 * Turns Android audio-focus change codes into player commands and focus-state updates on the
 * shared FocusCoordinator; when its playerControl is null, only the state changes.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
   public final FocusCoordinator manager;

   public AudioFocusListener(FocusCoordinator manager) {
      this.manager = manager;
   }

   @Override
   public final void onAudioFocusChange(int focusChange) {
      FocusCoordinator manager = this.manager;
      // Codes -3 and -2 are transient losses, -1 is a permanent loss and 1 is a gain; any other
      // code is only logged.
      if (focusChange != -3 && focusChange != -2) {
         if (focusChange != -1) {
            if (focusChange != 1) {
               Messages.warn(focusChange, "Unknown focus change type: ", "AudioFocusManager");
            } else {
               manager.setFocusState(2);
               PlayerControl control = manager.playerControl;
               if (control != null) {
                  control.executeCommand(1);
               }
            }
         } else {
            PlayerControl control = manager.playerControl;
            if (control != null) {
               control.executeCommand(-1);
            }

            // On a permanent loss the player gets command -1 before focus is abandoned and the
            // state is set to 1.
            manager.abandonFocus();
            manager.setFocusState(1);
         }
      } else {
         boolean pauseRequired = true;
         // Code -2 always pauses. Code -3 pauses only when attributes exist with contentType 1;
         // otherwise state 4 is set and no command is sent.
         if (focusChange != -2) {
            ContentAudioAttributes attributes = manager.audioAttributes;
            if (attributes == null || attributes.contentType != 1) {
               pauseRequired = false;
            }
         }

         if (pauseRequired) {
            PlayerControl control = manager.playerControl;
            if (control != null) {
               control.executeCommand(0);
            }

            manager.setFocusState(3);
         } else {
            manager.setFocusState(4);
         }
      }

   }
}
