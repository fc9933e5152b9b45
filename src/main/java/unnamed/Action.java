/*
 * Carries an audio renderer enable or disable event to its listeners, passing each one the event
 * token and the renderer's decoder counters.
 */
package unnamed;

import androidx.media3.exoplayer.DecoderCounters;

import java.util.function.BiConsumer;

/**
 * An audio renderer's enable (kind 1) or disable (kind 0) event: listeners get the event time and
 * the renderer's decoder counters.
 */
public final class Action implements ListenerEvent {
    public final Token token;
    public final DecoderCounters counters;
    public final int kind;

    public Action(Token token, DecoderCounters counters, int kind) {
        this.token = token;
        this.counters = counters;
        this.kind = kind;
    }

    /**
     * The listener must be a BiConsumer of Token and DecoderCounters; any other listener type
     * throws ClassCastException here.
     */
    @Override
    public void invoke(Object listener) {
        ((BiConsumer<Token, DecoderCounters>) listener).accept(token, counters);
    }
}
