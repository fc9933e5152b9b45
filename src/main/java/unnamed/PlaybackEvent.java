/*
 * An immutable pair of an int type and an untyped payload; what the type means is left to
 * consumers.
 */
package unnamed;

/** A playback event: its type and what it carries. */
public final class PlaybackEvent {
    public final int type;
    public final Object payload;

    public PlaybackEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
