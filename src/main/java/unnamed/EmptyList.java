/*
 * INSTANCE and EMPTY refer to the same immutable list, so comparing them by identity holds; adding
 * to it throws.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** The one shared immutable empty list, under both of the names that callers use. */
public final class EmptyList {
    private EmptyList() {
    }

    public static final List INSTANCE = Collections.emptyList();

    public static final List EMPTY = INSTANCE;
}
