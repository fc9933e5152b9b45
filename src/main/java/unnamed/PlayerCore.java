/*
 * Exposes only getListener(), the listener for video-output events.
 */
package unnamed;

/** A player core and the listener told of its video output's events. */
public interface PlayerCore {
    Listener getListener();
}
