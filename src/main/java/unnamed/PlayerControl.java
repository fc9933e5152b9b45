/*
 * The command is a plain int, so the three values are a convention rather than a type.
 */
package unnamed;

/**
 * The player side of audio focus: it is told the volume multiplier and the play command to carry
 * out (1 play, 0 wait for focus, -1 do not play).
 */
public interface PlayerControl {
    void setVolumeMultiplier(float volumeMultiplier);

    void executeCommand(int playerCommand);
}
