/*
 * Delivers one stored token and text to a listener, with kind kept alongside to tell the event's
 * variant.
 */
package unnamed;

import java.util.function.BiConsumer;

/** Kind 1: a decoder was released; listeners get the event time and the decoder's name. */
public final class TokenEvent implements ListenerEvent {
    public final Token token;
    public final String text;
    public final int kind;

    public TokenEvent(Token token, String text, int kind) {
        this.token = token;
        this.text = text;
        this.kind = kind;
    }

    /**
     * The listener is cast to BiConsumer<Token, String>, so a listener of any other type fails
     * with ClassCastException here.
     */
    @Override
    public void invoke(Object listener) {
        ((BiConsumer<Token, String>) listener).accept(token, text);
    }
}
