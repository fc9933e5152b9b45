/*
 * Immutable timestamp in elapsed-realtime milliseconds.
 */
package unnamed;

/** The time an event was taken at, in elapsed-realtime milliseconds. */
public final class Token {
    public final long timeMs;

    public Token(long timeMs) {
        this.timeMs = timeMs;
    }
}
