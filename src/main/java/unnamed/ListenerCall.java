/*
 * Passes its fixed call number to each listener, which must be an IntConsumer; any other listener
 * type throws ClassCastException.
 */
package unnamed;

import java.util.function.IntConsumer;

/** An event that tells each listener which of its calls is made, by number (3, 16, ...). */
public final class ListenerCall implements ListenerEvent {
    public final int kind;

    public ListenerCall(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        ((IntConsumer) listener).accept(kind);
    }
}
