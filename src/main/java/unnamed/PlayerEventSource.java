/*
 * Holds the consumer that events are passed to; the field is final, so it is set once per source.
 */
package unnamed;

import java.util.function.Consumer;

/** A source of playback events and the consumer they are handed to. */
public final class PlayerEventSource {
    public final Consumer<PlaybackEvent> eventConsumer;

    public PlayerEventSource(Consumer<PlaybackEvent> eventConsumer) {
        this.eventConsumer = eventConsumer;
    }
}
