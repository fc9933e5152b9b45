/*
 * Writes every value of a key under that key's label.
 */
package unnamed;

import java.util.Iterator;
import java.util.function.BiConsumer;

/** Emits each value of a repeating key under the key's label, in order. */
public final class RepeatingKeyPolicy {
    public final int kind;

    public RepeatingKeyPolicy(int kind) {
        this.kind = kind;
    }

    public void handle(PolicyKey key, Iterator values, BiConsumer<String, Object> out) {
        // Uses up the iterator; an empty one writes nothing.
        while (values.hasNext()) {
            out.accept(key.label, values.next());
        }
    }
}
