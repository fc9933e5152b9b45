/*
 * Guava predicate passing only non-null keys; kind 0 casts its input to Map.Entry, so other inputs
 * throw, and any other kind tests the input itself.
 */
package unnamed;

import com.google.common.base.Predicate;

import java.util.Map;

/** Keeps what has a key: kind 0 tests a map entry's key, kind 1 a key itself. */
public final class NullKeyPredicate implements Predicate {
    public final int kind;

    public NullKeyPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean apply(Object input) {
        return (this.kind == 0 ? ((Map.Entry) input).getKey() : input) != null;
    }
}
