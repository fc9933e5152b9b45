/*
 * Passes the value unchanged to the consumer under key.label. The stored kind does not affect
 * handling.
 */
package unnamed;

import java.util.function.BiConsumer;

/** Emits a single-valued key's value under the key's label. */
public final class SingleKeyPolicy {
    public final int kind;

    public SingleKeyPolicy(int kind) {
        this.kind = kind;
    }

    public void handle(PolicyKey key, Object value, BiConsumer<String, Object> out) {
        out.accept(key.label, value);
    }
}
