/*
 * A checked exception, so message receivers must declare it or handle it; it keeps its cause.
 */
package unnamed;

/** A failure during playback, raised by a message receiver or a renderer. */
public final class PlaybackFailure extends Exception {
    public PlaybackFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
