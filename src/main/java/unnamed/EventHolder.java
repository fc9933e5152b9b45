/*
 * Gives callers one getter for a held PlaybackEvent.
 */
package unnamed;

/** Holds one playback event. */
public interface EventHolder {
    PlaybackEvent getEvent();
}
